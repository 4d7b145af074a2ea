/*
 * Runs on the Timer's thread, so it only changes time and leaves the redraw to mHandler.
 */
package com.ximalaya.ting.android.activity.login;

import java.util.TimerTask;

/**
 * Counts the SMS code's time down, once a second.
 */
class LoadSettingsTask extends TimerTask {
	final RegisterVerifyCode activity;

	LoadSettingsTask(RegisterVerifyCode activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// time stops at 0 and never goes negative, and the message is still sent on every tick.
		if (activity.time > 0) {
			activity.time--;
		}
		activity.mHandler.sendEmptyMessage(0);
	}
}
