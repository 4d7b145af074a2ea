/*
 * Dismisses the dialog, sets shouldFinishApp and then closes WelcomeActivity together with the
 * activities below it in its task that share its affinity.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.DialogInterface;

/**
 * "退出" on a forced upgrade: leaves the app.
 */
class DownloadInfoUpdateRunnable implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	DownloadInfoUpdateRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The same flag that TaskCompleteRunnable sets on the other forced-upgrade button.
		activity.shouldFinishApp = true;
		activity.finishAffinity();
	}
}
