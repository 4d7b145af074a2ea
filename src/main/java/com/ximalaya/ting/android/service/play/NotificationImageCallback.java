/*
 * Image-load callback that reposts the player's notification once its image has been displayed, so
 * the new picture shows in the notification shade.
 */
package com.ximalaya.ting.android.service.play;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ximalaya.ting.android.util.ImageManager2;

class NotificationImageCallback implements ImageManager2.DisplayCallback{
    NotificationImageCallback(TingMediaPlayer inst){
        this.player = inst;
    }
    final TingMediaPlayer player;
    
    public void onCompleteDisplay() {
        //下载完成后，更新通知栏图片
        if(Build.VERSION.SDK_INT>=16&&player.notification!=null&&player.notification.bigContentView!=null){
            NotificationManager  notificationManager = (NotificationManager)player.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // This runs only on API 16 and above, and only when an expanded bigContentView exists.
            // Posting again with id 3 replaces any existing notification with that id instead of
            // adding another.
            notificationManager.notify(3, player.notification); 
        }
    }
}
