/*
 * Warns that the disk is full. It always posts a download notification when an app context exists.
 * If the app is in the foreground, it also shows a dialog on the current activity, which the "知道了"
 * button closes.
 */
package com.ximalaya.ting.android.model.download;

import android.app.AlertDialog;
import android.content.Context;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.ToolUtil;

class DiskFullNotifier implements Runnable {

    final DownloadTask task;

    DiskFullNotifier(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Context myContext = MyApplication.getAppContext();
        // Without an application context, nothing is shown at all.
        if (myContext != null) {
            ToolUtil.makeDownloadNotification(myContext, "示例电台", "温馨提示",
                    "磁盘空间不足, 请释放空间或者更改下载路径再继续下载",
                    4);
            // The dialog is built on MyApplication.currentActivity, so it is shown only when the
            // app is in the foreground. Android requires dialogs to be shown on the main thread.
            if (MyApplication.isForeground()) {
                AlertDialog.Builder b = new AlertDialog.Builder(
                        MyApplication.currentActivity);
                b.setTitle("温馨提示")
                        .setMessage(
                                "磁盘空间不足, 请释放空间或者更改下载路径再继续下载")
                        .setPositiveButton("知道了", new DialogDismissListener(
                                this));
                AlertDialog ad = b.create();
                ad.show();
            }
        }
    }
}
