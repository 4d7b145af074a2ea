package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.util.SharedPreferencesUtil;

/**
 * Writes one push switch off the UI thread.
 */
class SaveIsPushThread extends Thread {
	final PushSettingActivity activity;
	final String key;
	final boolean value;

	SaveIsPushThread(PushSettingActivity switchActivity, String key, boolean value) {
		activity = switchActivity;
		this.key = key;
		this.value = value;
	}

	public void run() {
		SharedPreferencesUtil.getInstance(activity.mCt).saveBoolean(key, value);
	}
}
