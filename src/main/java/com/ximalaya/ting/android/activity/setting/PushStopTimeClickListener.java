package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * The quiet-hours row opens the wheel popup.
 */
class PushStopTimeClickListener implements View.OnClickListener {
	final PushSettingActivity activity;

	PushStopTimeClickListener(PushSettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onClick(View v) {
		activity.showTimeWindow();
	}
}
