/*
 * Cancel button of the delete-conversation dialog; a click dismisses and cancels the dialog,
 * skipping both when dialog is null.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;

class PrivateMsgDeleteCancelListener implements DialogInterface.OnClickListener {

	final PrivateMsgLongClickListener parent;

	PrivateMsgDeleteCancelListener(PrivateMsgLongClickListener privatemsglongclicklistener) {
		parent = privatemsglongclicklistener;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
	}

}
