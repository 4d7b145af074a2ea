/*
 * Cancel button of the action dialog opened by NewThingItemClickListener; a click dismisses the
 * dialog and then cancels it.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;

class NewThingDialogCancelListener implements DialogInterface.OnClickListener {

	final NewThingItemClickListener parent;

	NewThingDialogCancelListener(NewThingItemClickListener newthingitemclicklistener) {
		parent = newthingitemclicklistener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
	}
}
