package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

/**
 * "下次再说" of the update dialog: only closes it.
 */
class UpgradeCancelListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	UpgradeCancelListener(SettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
