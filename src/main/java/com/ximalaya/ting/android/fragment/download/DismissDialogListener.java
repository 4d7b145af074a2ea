/*
 * Negative button of the clear-all-unfinished dialog; it dismisses and cancels the dialog and
 * returns early on null.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final ClearAllClickListener owner;

	DismissDialogListener(ClearAllClickListener owner) {
		super();
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog == null)
			return;
		dialog.dismiss();
		dialog.cancel();
	}
}
