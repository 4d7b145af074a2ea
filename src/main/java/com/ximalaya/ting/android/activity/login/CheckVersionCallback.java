/*
 * Handles the launch version check. A valid response with ret 0 and a non-empty version opens
 * WelcomeActivity's forced or optional upgrade dialog. Every other outcome calls finish() so the
 * launch continues, including empty text, a parse failure, a non-zero ret or an error callback.
 */
package com.ximalaya.ting.android.activity.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.check_version.CheckVersionResult;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.network.HttpClientManager;

class CheckVersionCallback extends ApiResponseHandler {
	
	final WelcomeActivity welcomeActivity;
	
	CheckVersionCallback(WelcomeActivity activity){
		this.welcomeActivity = activity;
	}
	
	@Override
	public void onFinish() {
		//通知服务器后，将socket超时重置
		HttpClientManager.getInstance().setTimeout(HttpClientManager.defaultTimeout);
		// The default restored here undoes the 2000 ms timeout that WelcomeActivity.upgrade set
		// before this request.
		super.onFinish();
	}

	@Override
	public void onResponseText(String responseText) {
		if(TextUtils.isEmpty(responseText)){
			welcomeActivity.finish();
		}else{
			try{
				CheckVersionResult cvr=JSON.parseObject(responseText,CheckVersionResult.class);
				// cvr.download is passed on as the download url without further checks.
				if(cvr!=null&&cvr.ret==0&&!TextUtils.isEmpty(cvr.version)){
					if(cvr.forceUpdate){
						welcomeActivity.forceVersionUpdate(cvr.version, cvr.download);
					}else{
						welcomeActivity.askVersionUpdate(cvr.version, cvr.download);
					}
				}else{
					welcomeActivity.finish();
				}
				
			}catch(Exception ex){
				welcomeActivity.finish();
			}
		}
	}

	@Override
	public void onErrorMessage(int ret, String message) {
		welcomeActivity.finish();
	}

}
