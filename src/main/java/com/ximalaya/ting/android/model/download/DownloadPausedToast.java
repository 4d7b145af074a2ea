/*
 * A Runnable that shows a short toast on the current activity, saying that downloads will pause
 * because the network is unstable.
 */
package com.ximalaya.ting.android.model.download;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.CustomToast;

class DownloadPausedToast implements Runnable {
    final DownloadTask task;

    DownloadPausedToast(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
		/* 下载暂停 */
        CustomToast.showToast(MyApplication.currentActivity, "网络环境不稳定，下载任务将暂停", 0);
    }
}
