/*
 * Dialog click handler that holds a SettingActivity; its onClick body is empty, so a click runs no
 * code here.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

class CancelLogoutListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	CancelLogoutListener(SettingActivity switchActivity) {
		activity = switchActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
