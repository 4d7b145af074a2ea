/*
 * Background task started by SendCodeClickListener that posts the registration form held in
 * RegisterVerifyCode's loginInfoModel to mobile/register/checkinfo. doInBackground folds every
 * outcome into one string: "0" when ret is 0, otherwise the server msg or a fixed error text.
 * onPostExecute shows a toast for "0" and passes anything else to the activity's dialog.
 */
package com.ximalaya.ting.android.activity.login;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CheckRegisterTask extends MyAsyncTask<Void,Void,String> {
	
	final SendCodeClickListener clickListener;
	CheckRegisterTask(SendCodeClickListener clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public String doInBackground(Void... arg0) {
		// This default message is returned unchanged when executePost gives null, meaning no
		// response arrived.
		String responseJson = "网络连接失败，请检查是否连接网络";
		String url = ApiUtil.getApiHost() + "mobile/register/checkinfo";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone_num",
				clickListener.registerActivity.loginInfoModel.account));
		params.add(new BasicNameValuePair("account",
				clickListener.registerActivity.loginInfoModel.account));
		params.add(new BasicNameValuePair("nickname",
				clickListener.registerActivity.loginInfoModel.nickname));
		params.add(new BasicNameValuePair("password",
				clickListener.registerActivity.loginInfoModel.password));
		// http request
		HttpUtil mHttpUtil = new HttpUtil(clickListener.registerActivity.mCt);
		String result = mHttpUtil.executePost(url, params);
		Logger.log("result:"+result);
		if (result != null) {
			try {
				JSONObject jsonObj = JSON.parseObject(result);
				int ret = jsonObj.getIntValue("ret");
				// Example: {"ret":0} yields "0", while {"ret":3,"msg":"taken"} yields "taken"; a
				// body that fails to parse yields the fixed parse-error text.
				if (ret == 0) {
					responseJson = "0";
				} else {
					responseJson = jsonObj.getString("msg");
				}
				
			} catch (Exception e) {
				Logger.log("解析json异常："+Logger.getLineInfo());
				responseJson = "解析json异常";
			}
		}
		return responseJson;
	}
	
	public void onPostExecute(String result){
		// The request may return after the user has left, so UI work is skipped when the activity
		// is gone or finishing.
		if(clickListener.registerActivity==null||clickListener.registerActivity.isFinishing()){
			return ;
		}
		
		if ("0".equals(result)) {
			
			Toast.makeText(clickListener.registerActivity.mCt, R.string.reg_p_vcsend,
					Toast.LENGTH_LONG).show();
		} else {
			clickListener.registerActivity.dialog(result);
			
		}
	}
	

}
