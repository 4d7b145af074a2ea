/*
 * Negative-button handler of the delete confirmation. It closes the dialog through both dismiss
 * and cancel, and does nothing when no dialog is passed.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final MySpaceItemLongClickListener longClickListener;

	DismissDialogClickListener(MySpaceItemLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if (dialog != null)
		{
			dialog.dismiss();
			dialog.cancel();
		}
	}
}
