package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Back image of RepeatSettingActivity: finish saves the chosen days.
 */
class RepeatSettingBackListener implements View.OnClickListener {
	final RepeatSettingActivity activity;

	RepeatSettingBackListener(RepeatSettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
