/*
 * Handles the dialog's positive button: it dismisses the dialog, clears the shared flag so later
 * prompts can appear, and starts ResumeDownloadThread.
 */
package com.ximalaya.ting.android.broadcast;

import android.content.DialogInterface;

class ResumeClickListener implements DialogInterface.OnClickListener
{
	final ContinueDownloadDialogTask dialogTask;

	ResumeClickListener(ContinueDownloadDialogTask dialogTask)
	{
		this.dialogTask = dialogTask;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		GlobalBroadcastReceiver.isVerifyForContinueDialogShowing = false;
		new ResumeDownloadThread(this).start();
	}
}
