/*
 * Positive-button handler for the empty-nickname alert in SaveProfileClickListener; it only
 * dismisses the dialog and never reads its parent field.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
	final SaveProfileClickListener parent;
	
	DialogDismissListener(SaveProfileClickListener parent) {
		this .parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
