/*
 * Base handler for text API calls. It decodes the body to a string and intercepts the
 * login-expired code before the subclass sees the text. It shows a maintenance toast on HTTP 503
 * and forwards every failure to onErrorMessage. The start, finish and progress callbacks are left
 * empty.
 */
package com.ximalaya.ting.android.network;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import org.apache.http.Header;

/**
 * 类说明：接口返回的文本抽象类 用于文本接口处理
 */
public abstract class ApiResponseHandler extends AsyncHttpResponseHandler {
	@Override
	@Deprecated
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null or empty body calls neither onResponseText nor onErrorMessage.
		if (responseBody != null && responseBody.length > 0) {
			// Decoded with the platform default charset.
			String responseText = new String(responseBody);
			if(handleLoginExpired(responseText))
				return;
			
			onResponseText(responseText);
		}
	}
	
	@Override
	@Deprecated
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Logger.log("statusCode:" + statusCode + " 网络错误:"
				+ error.toString());
		// 服务器在维护中
		if(statusCode==503){
			showMaintenanceToast();
		}
		// The 503 toast is extra; onErrorMessage still runs for every failure, with the
		// throwable's message.
		onErrorMessage(statusCode, error.getMessage());
	}

	/**
	 * 接口返回字符处理
	 * 
	 * @param responseText
	 */
	public abstract void onResponseText(String responseText);
	/**
	 * 接口返回错误处理
	 * 
	 * @param errorMsg
	 */
	public abstract void onErrorMessage(int statusCode, String errorMsg);
	
	@Override
	public void onStart() {
	}
	@Override
	public void onFinish() {
	}
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}
	
	private void showMaintenanceToast(){
		// The toast shows only while the main tab activity exists.
		if(MainTabActivity2.mainTabActivity != null){
			Toast.makeText(MyApplication.getAppContext(), "服务器在维护中，请稍后重试!", Toast.LENGTH_LONG).show();
		}
	}
	private boolean handleLoginExpired(String responseText) {
		boolean result = true;
		if(responseText != null){
			int errorCode = 0;
			// Any parse failure, such as non-JSON text or a missing ret, leaves errorCode at 0;
			// {"ret":50} gives 50, while plain text gives 0.
			try {
				errorCode = Integer.parseInt(JSON.parseObject(responseText).getString("ret"));
			} catch (Exception e) {
			}
			if(errorCode == 50){//登录超时
				// The response is consumed even when the main tab activity is absent, so the
				// subclass never sees code 50 in either case.
				if(MainTabActivity2.mainTabActivity!=null){
					SharedPreferencesUtil.getInstance(MyApplication.getAppContext()).saveString("loginforesult",null);
					UserInfoMannage.getInstance().setUser(null);
					
					Intent intent = new Intent(MainTabActivity2.mainTabActivity, MainTabActivity2.class);
					intent.putExtra("shouldRelogin", true);
					MainTabActivity2.mainTabActivity.startActivity(intent);
				}
			}else {
				result = false;
			}
		}
		return result;
	}
}
