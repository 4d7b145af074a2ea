/*
 * Each run starts a fresh LoadAlbumSoundsTask on the album's fragment, so the sound list is
 * rebuilt when a download finishes.
 */
package com.ximalaya.ting.android.fragment.download;

/**
 * Reloads the album's sounds after a finished download; posted to the UI thread.
 */
class AlbumSoundsTaskCompleteUpdater implements Runnable {
	final DownloadSoundsListForAlbumFragment fragment;

	AlbumSoundsTaskCompleteUpdater(DownloadSoundsListForAlbumFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.new LoadAlbumSoundsTask().myexec();
	}
}
