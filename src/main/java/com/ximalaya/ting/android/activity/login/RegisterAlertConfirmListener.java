/*
 * Only dismisses the dialog, so the register form stays open with what was typed.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.DialogInterface;

/**
 * The confirm button of the register screen's message dialog.
 */
class RegisterAlertConfirmListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterAlertConfirmListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
