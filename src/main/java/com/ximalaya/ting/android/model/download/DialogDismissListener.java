/*
 * A button listener that closes the dialog that was clicked.
 */
package com.ximalaya.ting.android.model.download;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final DiskFullNotifier owner;

    DialogDismissListener(DiskFullNotifier owner) {
        this.owner = owner;
    }

    /**
     * The click only dismisses the dialog, and owner is never read here.
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
