/*
 * Positive-button handler for the mobile-data warning shown by goDownload; it queues the single
 * track through downloadTemp with autoStart true and leaves the dialog and the clicked button
 * untouched.
 */
package com.ximalaya.ting.android.communication;

import android.content.Context;
import android.content.DialogInterface;

import com.ximalaya.ting.android.model.download.DownloadTask;

class ContinueDownloadClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final DownloadTask task;
    final DownLoadTools tools;

    ContinueDownloadClickListener(DownLoadTools tools,final DownloadTask task,final Context context) {
        this.tools = tools;
        this.task = task;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        tools.downloadTemp(task,true,context);
    }

}
