package com.ximalaya.ting.android.activity.setting;

import android.widget.CompoundButton;

/**
 * Master push switch: keeps "is_push_all" and starts or stops the push service.
 */
class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final PushSettingActivity activity;

	PushSwitchListener(PushSettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.saveIsPush(isChecked, "is_push_all");
		if (isChecked) {
			activity.pushAllOn();
		} else {
			activity.pushAllOff();
		}
	}
}
