/*
 * Marks the install as activated once the channel activation request from
 * WelcomeActivity.activatePhone succeeds. An error leaves the flag unset, so the request is sent
 * again on the next launch.
 */
package com.ximalaya.ting.android.activity.login;

import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;

class ActivateCallback extends ApiResponseHandler {

	final WelcomeActivity welcomeActivity;

	ActivateCallback(WelcomeActivity welcomeActivity) {
		this.welcomeActivity = welcomeActivity;
	}

	@Override
	public void onResponseText(String responseText) {
		if (ToolUtil.isSuccess(responseText)) {
			SharedPreferencesUtil preferenceUtil = SharedPreferencesUtil
					.getInstance(welcomeActivity.getApplicationContext());
			// This key must match WelcomeActivity's IS_ACTIVATED_TAG, which activatePhone checks
			// before sending.
			preferenceUtil.saveBoolean(
					"IS_ACTIVATED_TAG",
					true);
		}
	}

	@Override
	public void onErrorMessage(int code, String msg) {
	}

}
