/*
 * Restarts a download off the UI thread. It removes the existing task for the dialog's sound, then
 * inserts a fresh task marked as running and refreshes the download list.
 */
package com.ximalaya.ting.android.communication;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

class RedownloadRunnable implements Runnable{
    final RedownloadClickListener listener;
    RedownloadRunnable(RedownloadClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        DownloadTask task=new DownloadTask(listener.dialog.sound);
        DownloadHandler downloader = DownloadHandler.getInstance(MyApplication.getAppContext());
        if(null != downloader){
            downloader.delDownloadTask(task);
            // The flag is set before insert, so the handler receives a task already marked
            // running.
            task.isRunning = true;
            downloader.insert(task);
            downloader.refreshDownloadListUI();
        }
        // 重新下载
    }
}
