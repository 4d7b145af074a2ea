/*
 * Runs on a worker thread. It posts uid, token, nickname and intro to mobile/profile/update and
 * reports to mHandler. On ret 0 it sends what 2 with the nickname; otherwise it sends what 3 with
 * the server's msg, or with the default text when parsing throws.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;

import java.util.HashMap;

/**
 * Saves the new nickname and intro; the handler gets what 2 when saved, else 3 with the reason.
 */
class ModifyNicknameIntroTask implements Runnable {
	final MeDetialActivity activity;
	final String nickname;
	final String intro;

	ModifyNicknameIntroTask(MeDetialActivity activity, String nickname, String intro) {
		this.activity = activity;
		this.nickname = nickname;
		this.intro = intro;
	}

	public void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + activity.loginInfoModel.uid);
		params.put("token", activity.loginInfoModel.token);
		params.put("nickname", nickname);
		params.put("intro", intro);
		String json = new HttpUtil(activity.getApplicationContext()).executePost(ApiUtil.getApiHost() + "mobile/profile/update", params);
		// Kept as the message for any exception, including a response that is not JSON.
		String msg = "修改失败，请稍后再试";
		try {
			JSONObject result = JSON.parseObject(json);
			if (result.getIntValue("ret") == 0) {
				// The nickname that was sent, not one taken from the response, is what the handler
				// stores on the user.
				Message.obtain(activity.mHandler, 2, nickname).sendToTarget();
				return;
			}
			msg = result.getString("msg");
		} catch (Exception e) {
		}
		Message.obtain(activity.mHandler, 3, msg).sendToTarget();
	}
}
