/*
 * Negative button of the clear-cache prompt built in TaskCompleteRunnable. Cancelling the dialog
 * is its only action, so no file is touched.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {

	final TaskCompleteRunnable listener;

	ClearCacheCancelListener(TaskCompleteRunnable switchActivity) {
		listener = switchActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
