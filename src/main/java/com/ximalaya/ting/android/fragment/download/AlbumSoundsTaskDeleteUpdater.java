/*
 * Each run starts a fresh LoadAlbumSoundsTask on the album's fragment, so the sound list is
 * rebuilt after a deletion.
 */
package com.ximalaya.ting.android.fragment.download;

/**
 * Reloads the album's sounds after a deleted download; posted to the UI thread.
 */
class AlbumSoundsTaskDeleteUpdater implements Runnable {
	final DownloadSoundsListForAlbumFragment fragment;

	AlbumSoundsTaskDeleteUpdater(DownloadSoundsListForAlbumFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.new LoadAlbumSoundsTask().myexec();
	}
}
