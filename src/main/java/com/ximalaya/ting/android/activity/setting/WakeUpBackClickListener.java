package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Click handler that acts as a back button, calling onBackPressed on its WakeUpSettingActivity.
 */
class WakeUpBackClickListener implements View.OnClickListener {
	final WakeUpSettingActivity activity;

	WakeUpBackClickListener(WakeUpSettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
