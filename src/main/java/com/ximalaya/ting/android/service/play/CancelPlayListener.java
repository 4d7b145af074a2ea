/*
 * Negative-button handler of the mobile-data warning dialog. It only closes the dialog, so the
 * pending play request is dropped.
 */
package com.ximalaya.ting.android.service.play;

import android.content.DialogInterface;

class CancelPlayListener implements DialogInterface.OnClickListener {

    /* package */final MobileDataConfirmTask task;

    CancelPlayListener(final MobileDataConfirmTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null dialog is ignored, and which button was pressed does not matter.
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }

}
