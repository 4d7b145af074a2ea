/*
 * Click handler that runs an Enable3gDownloadTask with an empty argument array. That task saves
 * the 3G download preference, then shows a follow-up dialog whose buttons read this listener's
 * DownLoadTools and album.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.album.AlbumModel;

class Download3gConfirmListener implements DialogInterface.OnClickListener
{
    final DownLoadTools downloadTools;
    final AlbumModel album;

    Download3gConfirmListener(DownLoadTools downloadtools, AlbumModel albummodel)
    {
        super();
        downloadTools = downloadtools;
        album = albummodel;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        Enable3gDownloadTask enable3gdownloadtask = new Enable3gDownloadTask(this);
        Void avoid[] = new Void[0];
        enable3gdownloadtask.myexec(avoid);
    }
}
