/*
 * Negative-button handler for the alert shown by Enable3gDownloadTask. It closes the dialog, then
 * downloads the album held by the parent Download3gConfirmListener with the flag false.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class Cancel3gDownloadListener
    implements android.content.DialogInterface.OnClickListener
{

    final Enable3gDownloadTask task;

    Cancel3gDownloadListener(Enable3gDownloadTask enable3gdownloadtask)
    {
        super();
        task = enable3gdownloadtask;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(dialoginterface == null)
            return;
        dialoginterface.dismiss();
        dialoginterface.cancel();
        task.parentListener.downloadTools.downloadAlbum(task.parentListener.album, false);
    }
}
