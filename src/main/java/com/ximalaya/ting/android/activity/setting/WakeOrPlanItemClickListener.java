/*
 * Routes clicks on the SettingActivity's wake-up and plan list: position 0 opens
 * WakeUpSettingActivity and 1 opens PlanTerminateActivity.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WakeOrPlanItemClickListener implements AdapterView.OnItemClickListener {
	WakeOrPlanItemClickListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
		switch (position) {
		case 0:
			Intent intent = new Intent(activity,WakeUpSettingActivity.class);
			activity.startActivity(intent);
			break;
		case 1:
			// Reuses the intent declared under case 0: a switch body is one scope, and this case
			// assigns the variable before using it.
			intent = new Intent(activity,PlanTerminateActivity.class);
			activity.startActivity(intent);
		}
	}
	final SettingActivity activity;
}
