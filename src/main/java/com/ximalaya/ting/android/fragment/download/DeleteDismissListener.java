/*
 * Negative button of the single-task delete dialog opened by a long press; it closes the dialog
 * without deleting anything and ignores a null dialog.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class DeleteDismissListener implements
		android.content.DialogInterface.OnClickListener {

	final UnfinishedItemLongClickListener owner;

	DeleteDismissListener(UnfinishedItemLongClickListener owner) {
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
