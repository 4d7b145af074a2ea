package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

/**
 * Stop button of the wake-up dialog. It stops the activity's media player only while it is
 * playing, then finishes the activity in either case.
 */
class WakeUpStopListener implements DialogInterface.OnClickListener {
	final WakeUpSettingActivity activity;

	WakeUpStopListener(WakeUpSettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (activity.mp.isPlaying()) {
			activity.mp.stop();
		}
		activity.finish();
	}

}
