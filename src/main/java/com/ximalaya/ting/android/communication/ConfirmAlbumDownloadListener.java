/*
 * Click handler that starts the album download through DownLoadTools with the flag true; unlike
 * the decline and skip handlers, it does not dismiss the dialog itself.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.album.AlbumModel;

class ConfirmAlbumDownloadListener
    implements android.content.DialogInterface.OnClickListener
{

    final DownLoadTools downloadTools;
    final AlbumModel album;

    ConfirmAlbumDownloadListener(DownLoadTools downloadtools, AlbumModel albummodel)
    {
        super();
        downloadTools = downloadtools;
        album = albummodel;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        downloadTools.downloadAlbum(album, true);
    }
}
