/*
 * Pops the fragment's back stack when the back button is tapped, but only while the fragment is
 * added, so a tap after it is detached does nothing.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;

/**
 * The title bar's back button: goes back to the album list.
 */
class AlbumSoundsBackClickListener implements View.OnClickListener {
	final DownloadSoundsListForAlbumFragment fragment;

	AlbumSoundsBackClickListener(DownloadSoundsListForAlbumFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (fragment.isAdded())
			fragment.getFragmentManager().popBackStack();
	}
}
