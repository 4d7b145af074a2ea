package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

/**
 * "确定" of the logout dialog: logs out and closes the settings screen.
 */
class ConfirmLogoutListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	ConfirmLogoutListener(SettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.logout();
	}
}
