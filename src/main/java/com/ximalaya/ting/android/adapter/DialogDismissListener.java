/*
 * Handles a dialog button by dismissing and then cancelling the dialog; it does nothing when the
 * dialog is null.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final MySpaceNewAdapter adapter;

	DialogDismissListener(MySpaceNewAdapter adapter) {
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
