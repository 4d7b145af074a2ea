/*
 * Click handler that resumes one stored DownloadTask through the DownloadHandler obtained for the
 * stored activity. A null handler makes the click do nothing.
 */
package com.ximalaya.ting.android.communication;

import android.app.Activity;
import android.content.DialogInterface;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

class ResumeDownloadListener
    implements android.content.DialogInterface.OnClickListener
{
    final DownLoadTools downloadTools;
    final Activity activity;
    final DownloadTask task;

    ResumeDownloadListener(DownLoadTools downloadtools, Activity activity1, DownloadTask downloadtask)
    {
        super();
        downloadTools = downloadtools;
        activity = activity1;
        task = downloadtask;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        DownloadHandler downloadhandler = DownloadHandler.getInstance(activity);
        // The task resumed is the one passed in at construction, so each click acts on that same
        // task.
        if(downloadhandler != null)
            downloadhandler.resume(task);
    }
}
