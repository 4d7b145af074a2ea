/*
 * Runnable that AlbumDownloadTask posts to the top activity's UI thread; it updates the owner's
 * progress dialog text, but only when that dialog is non-null and showing.
 */
package com.ximalaya.ting.android.communication;

class AlbumQueueMessageRunnable
    implements Runnable
{

    final AlbumDownloadTask owner;

    AlbumQueueMessageRunnable(AlbumDownloadTask albumdownloadtask)
    {
        super();
        owner = albumdownloadtask;
    }

    public void run()
    {
        if(owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.setMessage("\u52A0\u5165\u4E0B\u8F7D\u961F\u5217\u4E2D...");
    }
}
