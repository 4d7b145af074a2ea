/*
 * Runs on the UI thread for each tick that LoadSettingsTask sends, and rewrites reGetVcButton from
 * the shared time field.
 */
package com.ximalaya.ting.android.activity.login;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the seconds left before the SMS code can be asked for again.
 */
class OnSoundItemClickListener extends Handler {
	final RegisterVerifyCode activity;

	OnSoundItemClickListener(RegisterVerifyCode activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.time > 0) {
			// Example: time 45 shows 45秒后重新获取, and at 0 the text becomes 重新获取验证码.
			activity.reGetVcButton.setText(activity.time + "秒后重新获取");
		} else {
			activity.reGetVcButton.setText("重新获取验证码");
		}
	}
}
