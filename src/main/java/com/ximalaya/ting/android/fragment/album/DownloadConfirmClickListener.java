/*
 * Dialog button that turns on downloading over mobile networks in the background, after which the
 * album download starts.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

class DownloadConfirmClickListener implements DialogInterface.OnClickListener {
	final AlbumFragment fragment;

	DownloadConfirmClickListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(DialogInterface dlg, int which) {
		new EnableMobileDownloadTask(this).myexec(new Void[0]);
	}
}
