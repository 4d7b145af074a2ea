/*
 * Turns download-outcome messages for the update service into notification changes. Success builds
 * an install intent for the downloaded APK, re-posts the notification and opens the installer.
 * Failure only rebuilds the stored notification text. Any other message stops the service. It
 * writes the service's pendingIntent and notification fields directly.
 */
package com.ximalaya.ting.android.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.UpgradeFileUtil;

class UpdateHandler extends Handler {
    final UpdateService service;
    UpdateHandler(UpdateService service){
        this.service = service;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 下载完成
        case 3:
            //更改通知栏
            Uri uri = UpgradeFileUtil.getUpdateFileUri(service);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The read-URI grant on this intent lets the installer open the file once the
            // notification is tapped.
            service.pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // This must come after the line above, because the builder reads service.pendingIntent
            // when it runs.
            setLatestEventInfo("下载成功，点击安装");
            service.notificationManager.notify(service.notification_id, service.notification);
            //单击安装
            if(UpgradeFileUtil.updateFile != null) {
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                // NEW_TASK is needed because the activity is started from a Service context, not
                // an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(uri,"application/vnd.android.package-archive");
                service.startActivity(i);
            }
            //结束服务
            service.stopSelf();
            break;
        // 下载失败
        case 4:
            setLatestEventInfo("下载失败");
            break;
        default:
            service.stopSelf();
            break;
        }
    }

    /** The notification with the apk's name, this text and the pending intent. */
    private void setLatestEventInfo(String text) {
        // This replaces service.notification and does not post it, so the caller must call notify
        // for the change to show.
        service.notification = new Notification.Builder(service).setSmallIcon(R.drawable.ting)
                .setContentTitle(service.apk_name).setContentText(text)
                .setContentIntent(service.pendingIntent).build();
    }
};
