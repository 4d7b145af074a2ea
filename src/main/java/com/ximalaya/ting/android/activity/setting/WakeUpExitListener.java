package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

class WakeUpExitListener implements DialogInterface.OnClickListener {

	final WakeUpSettingActivity activity;

	WakeUpExitListener(WakeUpSettingActivity switchActivity) {
		activity = switchActivity;
	}

	/**
	 * Only finishes the activity; its onDestroy ends the ring.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
