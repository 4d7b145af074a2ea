package com.ximalaya.ting.android.activity.setting;

import android.widget.CompoundButton;

/**
 * Quiet-hours switch: keeps "isPush" and shows the window only while it is on.
 */
class PushStopSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final PushSettingActivity activity;

	PushStopSwitchListener(PushSettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.isPush = isChecked;
		activity.saveIsPush(isChecked, "isPush");
		activity.pushtime.setText(isChecked ? activity.getTimeViewText(activity.durtion[0], activity.durtion[1]) : "");
	}
}
