/*
 * Closes the dialog on a button click by calling dismiss and then cancel; a null dialog is skipped
 * and the adapter is never read.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class SoundsDownloadAlbumDialogListener implements DialogInterface.OnClickListener {

	final SoundsDownloadForAlbumAdapter adapter;
	
	SoundsDownloadAlbumDialogListener(SoundsDownloadForAlbumAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
	}

}
