package com.ximalaya.ting.android.activity.setting;

import android.view.View;

/**
 * Done in the wheel popup: takes the chosen window, shows and saves it, closes the popup.
 */
class TimeWindowDoneListener implements View.OnClickListener {
	final PushSettingActivity activity;

	TimeWindowDoneListener(PushSettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onClick(View v) {
		activity.durtion = activity.returnStartAndEnd();
		activity.pushtime.setText(activity.getTimeViewText(activity.durtion[0], activity.durtion[1]));
		activity.savePushDurtion(activity.durtion[0], activity.durtion[1]);
		activity.timeWindow.dismiss();
	}
}
