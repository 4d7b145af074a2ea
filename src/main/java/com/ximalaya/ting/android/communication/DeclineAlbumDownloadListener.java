/*
 * Click handler that closes the dialog and then downloads the album with the flag false. A null
 * dialog interface returns before the download, so the download starts only when a real dialog was
 * clicked.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.album.AlbumModel;

class DeclineAlbumDownloadListener
    implements android.content.DialogInterface.OnClickListener
{

    final DownLoadTools downloadTools;
    final AlbumModel album;

    DeclineAlbumDownloadListener(DownLoadTools downloadtools, AlbumModel albummodel)
    {
        super();
        downloadTools = downloadtools;
        album = albummodel;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(dialoginterface == null)
            return;
        dialoginterface.dismiss();
        dialoginterface.cancel();
        downloadTools.downloadAlbum(album, false);
    }
}
