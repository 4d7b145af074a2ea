package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Back image of PushSettingActivity: finish, which saves and uploads the settings.
 */
class PushSettingBackListener implements View.OnClickListener {
	final PushSettingActivity activity;

	PushSettingBackListener(PushSettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
