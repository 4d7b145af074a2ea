/*
 * Each run starts a fresh LoadDownloadsTask on the album-list fragment, so the list is rebuilt
 * after every deletion.
 */
package com.ximalaya.ting.android.fragment.download;

/**
 * Reloads the album list after a deleted download; posted to the UI thread.
 */
class AlbumListTaskDeleteUpdater implements Runnable {
	final DownloadAlbumListFragment fragment;

	AlbumListTaskDeleteUpdater(DownloadAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.new LoadDownloadsTask().myexec();
	}
}
