/*
 * Runnable that AlbumTrackListDownloadTask posts to the top activity's UI thread; it sets the
 * owner's progress dialog text only when that dialog exists and is showing.
 */
package com.ximalaya.ting.android.communication;

class TrackQueueMessageRunnable
    implements Runnable
{

    final AlbumTrackListDownloadTask owner;

    TrackQueueMessageRunnable(AlbumTrackListDownloadTask albumtracklistdownloadtask)
    {
        super();
        owner = albumtracklistdownloadtask;
    }

    public void run()
    {
        if(owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.setMessage("\u52A0\u5165\u4E0B\u8F7D\u961F\u5217\u4E2D...");
    }
}
