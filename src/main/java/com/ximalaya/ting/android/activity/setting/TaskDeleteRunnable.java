package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;

/**
 * Negative button of the clear-downloads prompt built in TaskCompleteRunnable. Its only action is
 * to cancel the dialog, so no download is deleted.
 */
class TaskDeleteRunnable implements DialogInterface.OnClickListener {
	final TaskCompleteRunnable listener;

	TaskDeleteRunnable(TaskCompleteRunnable switchActivity) {
		listener = switchActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
