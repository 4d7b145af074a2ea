/*
 * Negative-button handler for the alert shown by Enable3gTempDownloadTask. It closes the dialog,
 * then calls downloadTemp on the owning SwitchNetworkClickListener's tools with that listener's
 * task and context, passing false.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class CancelTempDownloadListener
    implements android.content.DialogInterface.OnClickListener
{

    final Enable3gTempDownloadTask task;

    CancelTempDownloadListener(Enable3gTempDownloadTask enable3gtempdownloadtask)
    {
        super();
        task = enable3gtempdownloadtask;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(dialoginterface == null)
            return;
        dialoginterface.dismiss();
        dialoginterface.cancel();
        task.owner.tools.downloadTemp(task.owner.task, false, task.owner.context);
    }
}
