/*
 * Flips the per-album order setting, re-sorts the sound list with it, and refreshes the order
 * control.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;

import com.ximalaya.ting.android.util.SharedPreferencesUtil;

/**
 * Flips the album's stored order between 1 (as loaded) and -1 (reversed) and shows it.
 */
class AlbumSoundsOrderClickListener implements View.OnClickListener {
	final DownloadSoundsListForAlbumFragment fragment;

	AlbumSoundsOrderClickListener(DownloadSoundsListForAlbumFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(fragment.getActivity());
		String key = "download_album_soundlist_order" + fragment.albumId;
		// Defaults to 1, so the first tap stores -1; any stored value other than 1 flips back to
		// 1.
		int order = sp.getInt(key, 1) == 1 ? -1 : 1;
		sp.saveInt(key, order);
		fragment.orderAlbumSoundlist(order);
		fragment.updateOrderView();
	}
}
