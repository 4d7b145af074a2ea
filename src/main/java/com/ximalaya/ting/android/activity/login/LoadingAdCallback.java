/*
 * Refreshes the cached loading ad for the next launch. With ret 0, it stores the first AppAd as
 * JSON under loadingAd and downloads its cover. When the list is empty, it deletes the cover
 * WelcomeActivity is showing and removes the key. Any other ret, and any exception, leave the
 * cache as it is.
 */
package com.ximalaya.ting.android.activity.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.ad.AppAd;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.List;

class LoadingAdCallback extends ApiResponseHandler {
	
	final WelcomeActivity welcomeActivity;
	
	LoadingAdCallback(WelcomeActivity welcomeActivity){
		this.welcomeActivity = welcomeActivity;
	}

	@Override
	public void onResponseText(String responseText) {
		if (!TextUtils.isEmpty(responseText)) {
			try {
				JSONObject jsonObj = JSON.parseObject(responseText);
				int rt = jsonObj.getIntValue("ret");
				if (rt == 0) {
					List<AppAd> appAds = JSON.parseArray(
							jsonObj.getString("data"), AppAd.class);
					AppAd appAd = null;
					// Only the first entry in data is used; any further ads are ignored.
					if (appAds != null && appAds.size() > 0) {
						 appAd = appAds.get(0);
					}
					//保存广告
					if (appAd != null) {
						SharedPreferencesUtil s = SharedPreferencesUtil
								.getInstance(welcomeActivity.getApplicationContext());
						s.saveString("loadingAd", JSON.toJSONString(appAd));
						ImageManager2.from(welcomeActivity.getApplication()).downLoadBitmap(appAd.cover);
					}else{
						// mAppAd is the ad initAd read at this launch; it is null when nothing was
						// cached, so there is no image to delete.
						if(welcomeActivity.mAppAd!=null){
							ImageManager2.from(welcomeActivity.getApplication()).deleteBitmapFromDownloadCache(welcomeActivity.mAppAd.cover);
						}
						SharedPreferencesUtil s = SharedPreferencesUtil
								.getInstance(welcomeActivity.getApplicationContext());
						s.removeByKey("loadingAd");
					}
				}
			} catch (Exception e) {
				
			}
		}
	}

	@Override
	public void onErrorMessage(int code, String msg) {

	}

}
