/*
 * Positive-button handler for the Enable3gDownloadTask alert: downloads the parent
 * Download3gConfirmListener's album with the flag true and leaves the alert to close through its
 * button.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class Proceed3gDownloadListener
    implements android.content.DialogInterface.OnClickListener
{

    final Enable3gDownloadTask task;

    Proceed3gDownloadListener(Enable3gDownloadTask enable3gdownloadtask)
    {
        super();
        task = enable3gdownloadtask;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        task.parentListener.downloadTools.downloadAlbum(task.parentListener.album, true);
    }
}
