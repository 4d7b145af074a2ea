/*
 * Negative button of the delete-all-downloaded dialog: it dismisses and cancels the dialog,
 * deletes nothing, and does nothing when the dialog is null.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class AlbumDeleteDismissListener implements DialogInterface.OnClickListener {

	final AlbumDeleteAllClickListener owner;

	AlbumDeleteDismissListener(AlbumDeleteAllClickListener owner) {
		super();
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog == null) {
			return;
		} else {
			dialog.dismiss();
			dialog.cancel();
			return;
		}
	}
}
