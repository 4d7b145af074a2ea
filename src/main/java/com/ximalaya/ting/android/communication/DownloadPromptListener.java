/*
 * Click handler that resumes incomplete downloads in one of two ways, chosen by type. Type 1 runs
 * ResumeIncompleteTask at once, which shows a blocking progress dialog on the stored activity. Any
 * other type first shows an alert on that activity: its negative button only closes the alert, and
 * its positive button runs ResumeIncompleteClickListener, which resumes through
 * ResumeIncompleteFromClickTask.
 */
package com.ximalaya.ting.android.communication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

class DownloadPromptListener
    implements android.content.DialogInterface.OnClickListener
{

    final DownLoadTools downloadTools;
    final int type;
    final Activity activity;

    DownloadPromptListener(DownLoadTools downloadtools, int i, Activity activity1)
    {
        super();
        downloadTools = downloadtools;
        type = i;
        activity = activity1;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(1 == type)
        {
            ResumeIncompleteTask resumeincompletetask = new ResumeIncompleteTask(this);
            Void avoid[] = new Void[0];
            resumeincompletetask.myexec(avoid);
        } else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("\u6e29\u99a8\u63d0\u793a").setMessage("\u4eb2\uff0c\u4f60\u5c06\u4f7f\u75283G/2G\u7f51\u7edc\u4e0b\u8f7d\u4efb\u52a1\uff0c\u5982\u6b64\u4f1a\u6d88\u8017\u6d41\u91cf\u54e6").setNegativeButton("\u6682\u65f6\u505c\u6b62", new DismissPromptListener(this)).setPositiveButton("\u7ee7\u7eed\u4e0b\u8f7d", new ResumeIncompleteClickListener(this));
            builder.create().show();
        }
    }
}
