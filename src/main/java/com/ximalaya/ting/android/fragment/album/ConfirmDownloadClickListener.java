/*
 * Dialog button that starts the album download with the progress dialog turned on.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

class ConfirmDownloadClickListener implements DialogInterface.OnClickListener {
	final AlbumFragment fragment;

	ConfirmDownloadClickListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		fragment.downloadAlbum(true);
	}
}
