/*
 * Dismisses the dialog it is attached to when a button is clicked; a null dialog is skipped and
 * the adapter is never read.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class AlbumOtherDismissListener implements DialogInterface.OnClickListener {

	final AlbumOtherAdapter adapter;
	
	AlbumOtherDismissListener(AlbumOtherAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
