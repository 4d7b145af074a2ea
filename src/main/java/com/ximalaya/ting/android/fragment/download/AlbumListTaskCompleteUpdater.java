/*
 * Each run starts a fresh LoadDownloadsTask on the album-list fragment, so the list is rebuilt
 * whenever a download finishes.
 */
package com.ximalaya.ting.android.fragment.download;

/**
 * Reloads the album list after a finished download; posted to the UI thread.
 */
class AlbumListTaskCompleteUpdater implements Runnable {
	final DownloadAlbumListFragment fragment;

	AlbumListTaskCompleteUpdater(DownloadAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.new LoadDownloadsTask().myexec();
	}
}
