/*
 * Each run starts a fresh LoadAlbumSoundsTask on the album's fragment, rebuilding its sound list
 * whenever download progress is reported.
 */
package com.ximalaya.ting.android.fragment.download;

/**
 * Reloads the album's sounds after download progress; posted to the UI thread.
 */
class AlbumSoundsDownloadInfoUpdater implements Runnable {
	final DownloadSoundsListForAlbumFragment fragment;

	AlbumSoundsDownloadInfoUpdater(DownloadSoundsListForAlbumFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.new LoadAlbumSoundsTask().myexec();
	}
}
