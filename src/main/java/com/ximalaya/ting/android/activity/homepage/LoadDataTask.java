/*
 * Runs on a worker thread. It reads uid and token from the activity's loginInfoModel and GETs
 * mobile/profile. On ret 0 it stores the parsed UserInfoModel in mProfile and posts the raw
 * JSONObject to mHandler as what 0. A nonzero ret, or any exception while parsing or converting,
 * falls through to what 1.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;

import java.util.HashMap;

/**
 * Loads my profile off the UI thread and hands it to the handler (what 0; 1 when it failed).
 */
class LoadDataTask implements Runnable {
	final MeDetialActivity activity;

	LoadDataTask(MeDetialActivity activity) {
		this.activity = activity;
	}

	public void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + activity.loginInfoModel.uid);
		params.put("token", activity.loginInfoModel.token);
		String json = new HttpUtil(activity.getApplicationContext()).executeGet(ApiUtil.getApiHost() + "mobile/profile", params);
		try {
			JSONObject profile = JSON.parseObject(json);
			if (profile.getIntValue("ret") == 0) {
				// mProfile is written before the message is sent, so it is already set when the
				// handler handles what 0.
				activity.mProfile = JSON.toJavaObject(profile, UserInfoModel.class);
				Message.obtain(activity.mHandler, 0, profile).sendToTarget();
				return;
			}
		} catch (Exception e) {
		}
		// Reached for a nonzero ret and for every exception caught above.
		activity.mHandler.sendEmptyMessage(1);
	}
}
