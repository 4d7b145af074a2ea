/*
 * Calls DownloadHandler.getInstance with the dialog task's context off the UI thread.
 * WifiDownloadThread makes the same call.
 */
package com.ximalaya.ting.android.broadcast;

import com.ximalaya.ting.android.transaction.download.DownloadHandler;

class ResumeDownloadThread extends Thread
{
	final ResumeClickListener listener;

	ResumeDownloadThread(ResumeClickListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		DownloadHandler.getInstance(listener.dialogTask.context, 161);
	}
}
