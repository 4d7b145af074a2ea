/*
 * General dialog button handler that dismisses and then cancels the clicked dialog. It ignores a
 * null dialog and ignores which button was pressed.
 */
package com.ximalaya.ting.android.service.play;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    /* package */final LocalMediaService service;

    DialogDismissListener(LocalMediaService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }

}
