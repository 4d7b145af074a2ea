/*
 * Stop button of the mobile-data dialog. It closes the dialog, then asks the LocalMediaService
 * instance, if one exists, to stop its play task.
 */
package com.ximalaya.ting.android.service.play;

import android.content.DialogInterface;

class StopPlayClickListener implements DialogInterface.OnClickListener{
    StopPlayClickListener(NetworkCheckTask instance){
        super();
        this.owner = instance;
    }
    final NetworkCheckTask owner;
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LocalMediaService localMediaService  = LocalMediaService.getInstance();
        if (localMediaService != null) {
            localMediaService.stopPlayTask();
        }
    }
}
