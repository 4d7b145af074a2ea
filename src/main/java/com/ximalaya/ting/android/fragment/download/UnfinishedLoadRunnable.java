/*
 * Each run starts a fresh LoadDownloadTasksTask on the fragment, so repeated posts launch separate
 * loads.
 */
package com.ximalaya.ting.android.fragment.download;

class UnfinishedLoadRunnable implements Runnable {

	final DownloadUnfinishedListFragment fragment;

	UnfinishedLoadRunnable(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.new LoadDownloadTasksTask().myexec();
	}
}
