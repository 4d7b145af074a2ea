/*
 * Positive-button handler for the Wi-Fi-only prompt in goDownload; on click it hands this
 * listener, with its tools, task and context, to an Enable3gTempDownloadTask and runs it via
 * myexec.
 */
package com.ximalaya.ting.android.communication;

import android.content.Context;
import android.content.DialogInterface;

import com.ximalaya.ting.android.model.download.DownloadTask;

class SwitchNetworkClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final DownloadTask task;
    final DownLoadTools tools;

    SwitchNetworkClickListener(DownLoadTools tools,final DownloadTask task,final Context context) {
        this.tools = tools;
        this.task = task;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and which arguments are not used; all the state the task gets comes from this
        // listener's fields.
        Enable3gTempDownloadTask enable3gTempDownloadTask = new Enable3gTempDownloadTask(this);
        enable3gTempDownloadTask.myexec();
    }

}
