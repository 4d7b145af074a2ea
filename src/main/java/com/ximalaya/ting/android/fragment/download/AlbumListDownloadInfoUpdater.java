/*
 * Each run starts a fresh LoadDownloadsTask on the album-list fragment, so every progress report
 * reloads the list.
 */
package com.ximalaya.ting.android.fragment.download;

/**
 * Reloads the album list after download progress; posted to the UI thread.
 */
class AlbumListDownloadInfoUpdater implements Runnable {
	final DownloadAlbumListFragment fragment;

	AlbumListDownloadInfoUpdater(DownloadAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.new LoadDownloadsTask().myexec();
	}
}
