/*
 * Posted from DownloadAlbumTask to the main thread, it shows the "adding to downloads" text while
 * the progress dialog is still up.
 */
package com.ximalaya.ting.android.fragment.album;

import com.ximalaya.ting.android.R;

class ShowAddingMessageRunnable implements Runnable {
	final DownloadAlbumTask task;

	ShowAddingMessageRunnable(DownloadAlbumTask task) {
		this.task = task;
	}
	
	public void run() {
		if(task.fragment.mProgressDialog != null && task.fragment.mProgressDialog.isShowing()){
			task.fragment.mProgressDialog.setMessage(task.fragment.getResources().getString(R.string.download_adding));
		}
	}
}
