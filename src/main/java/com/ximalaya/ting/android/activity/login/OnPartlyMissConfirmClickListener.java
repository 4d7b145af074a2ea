/*
 * Dismisses the upgrade dialog and finishes WelcomeActivity. Unlike the forced-upgrade buttons, it
 * leaves shouldFinishApp unchanged and starts no download.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.DialogInterface;

/**
 * "下次再说": skips the upgrade and goes on into the app.
 */
class OnPartlyMissConfirmClickListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	OnPartlyMissConfirmClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
