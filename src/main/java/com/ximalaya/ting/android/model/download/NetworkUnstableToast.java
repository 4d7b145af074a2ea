/*
 * A Runnable that shows a toast on the current activity, saying that unstable network conditions
 * will pause the download task.
 */
package com.ximalaya.ting.android.model.download;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.CustomToast;

class NetworkUnstableToast implements Runnable {

    final DownloadTask task;

    NetworkUnstableToast(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
		/* 网络环境不稳定 */
        CustomToast.showToast(MyApplication.currentActivity, "网络环境不稳定，下载任务将暂停",
                0);
    }
}
