/*
 * Positive-button handler for the Enable3gTempDownloadTask alert: calls downloadTemp on the
 * owner's tools with its task, true and its context, without closing the dialog itself.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class ConfirmTempDownloadListener
    implements android.content.DialogInterface.OnClickListener
{

    final Enable3gTempDownloadTask task;

    ConfirmTempDownloadListener(Enable3gTempDownloadTask enable3gtempdownloadtask)
    {
        super();
        task = enable3gtempdownloadtask;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        task.owner.tools.downloadTemp(task.owner.task, true, task.owner.context);
    }
}
