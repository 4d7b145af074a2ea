/*
 * Closes the low disk space dialog when its "later" button is pressed, doing nothing for a null
 * dialog.
 */
package com.ximalaya.ting.android.util;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final  DiskSpaceWarning owner;
    DismissClickListener(DiskSpaceWarning owner) {
	this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
	if (dialog != null) {
	    dialog.dismiss();
	}
    }
}
