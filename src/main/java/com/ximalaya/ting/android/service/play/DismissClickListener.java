/*
 * Dialog button handler that only closes the dialog it was clicked in. The owning NetworkCheckTask
 * is stored but not read here.
 */
package com.ximalaya.ting.android.service.play;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
    DismissClickListener(NetworkCheckTask instance){
        super();
        this.owner = instance;
    }
    final NetworkCheckTask owner;
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
