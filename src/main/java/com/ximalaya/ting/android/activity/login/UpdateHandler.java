/*
 * Only dismisses the dialog, so the register page stays open and the form can be corrected and
 * sent again.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;

/**
 * The confirm button of the dialog that shows why registering failed.
 */
class UpdateHandler implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	UpdateHandler(RegisterActivity activity, LoginInfoModel loginInfoModel) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
