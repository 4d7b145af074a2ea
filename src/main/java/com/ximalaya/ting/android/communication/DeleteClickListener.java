/*
 * Handles the delete button of the missing-sound dialog: it builds a download task from the
 * dialog's sound, asks the shared download handler to remove it and redraw the download list, then
 * dismisses the dialog.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final MissingSoundDialog dialog;
    DeleteClickListener(MissingSoundDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if(null != dialogInterface){
            // 删除
            DownloadTask downloadTask=new DownloadTask(dialog.sound);
            // The handler may come back null; then nothing is deleted, but the dialog still
            // closes.
            DownloadHandler downloadHelper = DownloadHandler.getInstance(MyApplication.getAppContext());
            if(downloadHelper!=null){
                downloadHelper.delDownloadTask(downloadTask);
                downloadHelper.refreshDownloadListUI();
            }
            dialogInterface.dismiss();
        }
    }
}
