/*
 * Same effect as the loader runnable: every run creates and executes a fresh LoadSoundsTask on the
 * fragment.
 */
package com.ximalaya.ting.android.fragment.download;

class SoundsListRefreshRunnable implements Runnable {

	final DownloadSoundsListFragment fragment;

	SoundsListRefreshRunnable(DownloadSoundsListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.new LoadSoundsTask().myexec();
	}
}
