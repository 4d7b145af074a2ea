/*
 * Click handler that closes the clicked dialog, dismissing and then cancelling it, and then
 * downloads the stored album with the flag false. When the dialog interface is null it returns
 * before downloading, so no download starts.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.album.AlbumModel;

class SkipAlbumDownloadListener
    implements android.content.DialogInterface.OnClickListener
{

    final DownLoadTools downloadTools;
    final AlbumModel album;

    SkipAlbumDownloadListener(DownLoadTools downloadtools, AlbumModel albummodel)
    {
        super();
        downloadTools = downloadtools;
        album = albummodel;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(dialoginterface == null)
        {
            return;
        } else
        {
            dialoginterface.dismiss();
            dialoginterface.cancel();
            downloadTools.downloadAlbum(album, false);
            return;
        }
    }
}
