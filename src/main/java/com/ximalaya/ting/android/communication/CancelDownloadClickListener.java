/*
 * Dialog button handler that, when a dialog is passed in, dismisses and cancels it and then still
 * queues the single track through DownLoadTools.downloadTemp, with autoStart false.
 */
package com.ximalaya.ting.android.communication;

import android.content.Context;
import android.content.DialogInterface;

import com.ximalaya.ting.android.model.download.DownloadTask;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final DownloadTask task;
    final DownLoadTools tools;

    CancelDownloadClickListener(DownLoadTools tools,final DownloadTask task,final Context context) {
        this.tools = tools;
        this.task = task;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null dialog nothing happens at all, so the track is not queued either.
        if(dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            tools.downloadTemp(task,false,context);
        }
    }

}
