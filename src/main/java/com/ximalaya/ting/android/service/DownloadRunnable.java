/*
 * Runs on a background thread to download the update package into UpgradeFileUtil.updateFile, then
 * reports through the handler: what 3 on success, what 4 on any exception.
 */
package com.ximalaya.ting.android.service;

import android.os.Handler;
import android.os.Message;

import com.ximalaya.ting.android.util.UpgradeFileUtil;

class DownloadRunnable implements Runnable {
    final UpdateService service;
    final Message message;
    final Handler handler;
    DownloadRunnable(UpdateService service,Message message,Handler handler){
        this.service = service;
        this.message = message;
        this.handler = handler;
    }
    public void run() {
        // A result of 0, which downloadUpdateFile returns on a 404, sends no message at all.
        try {
            //下载更新文件
            if(service.downloadUpdateFile(service.down_url, UpgradeFileUtil.updateFile.toString()) > 0){
                //下载完成更改通知栏
                message.what = 3;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            //下载失败
            e.printStackTrace();
            message.what = 4;
            handler.sendMessage(message);
        }
    }
};
