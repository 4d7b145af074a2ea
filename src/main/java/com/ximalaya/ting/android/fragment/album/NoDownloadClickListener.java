/*
 * Dialog button that declines mobile-network download, dismisses the dialog and starts the album
 * download without the progress dialog.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

class NoDownloadClickListener implements DialogInterface.OnClickListener {
	final AlbumFragment fragment;

	NoDownloadClickListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// 不下载移动网络
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
			
			fragment.downloadAlbum(false);
		}
	}
}
