/*
 * Handles the dialog's decline button: it dismisses the dialog and clears the shared flag, so
 * downloads stay paused.
 */
package com.ximalaya.ting.android.broadcast;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{

	final ContinueDownloadDialogTask dialogTask;

	DismissClickListener(ContinueDownloadDialogTask dialogTask)
	{
		this.dialogTask = dialogTask;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// Clearing the flag lets a later mobile-network broadcast offer the dialog again.
		GlobalBroadcastReceiver.isVerifyForContinueDialogShowing = false;

	}
}
