/*
 * Dialog button that dismisses the dialog and starts the album download with the progress dialog
 * turned off.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {
	final AlbumFragment fragment;

	CancelDownloadClickListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// 取消下载
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
			fragment.downloadAlbum(false);
		}
	}
}
