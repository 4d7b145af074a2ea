/*
 * Handles the dialog button that continues a download. It closes the dialog, then passes the
 * stored task and context to DownLoadTools.downloadTemp with false as the second argument.
 */
package com.ximalaya.ting.android.communication;

import android.content.Context;
import android.content.DialogInterface;

import com.ximalaya.ting.android.model.download.DownloadTask;

class ResumeDownloadClickListener implements DialogInterface.OnClickListener {
    final DownLoadTools tools;
    final DownloadTask task;
    final Context context;
    ResumeDownloadClickListener(DownLoadTools tools, DownloadTask task, Context context) {
        this.tools = tools;
        this.task = task;
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // 关闭对话框，继续下载
        if(null != dialogInterface){
            // Both are called; cancel also fires any cancel listener set on the dialog.
            dialogInterface.dismiss();
            dialogInterface.cancel();
            tools.downloadTemp(this.task, false, this.context);
        }
    }
}
