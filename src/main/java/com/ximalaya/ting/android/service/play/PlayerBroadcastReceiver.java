/*
 * Handles the player's broadcasts: the notification's exit, play/pause, next and previous buttons,
 * headset plugging and connectivity changes. The branches read and write fields shared with
 * TingMediaPlayer, such as mediaPlayerState, netChangedReplayState, and the saved status and
 * position. Connectivity handling forms a small state machine. Losing the network sets
 * netChangedReplayState to 1. A later connection of type 1, while buffering is below 100, saves
 * the player state, sets the state to 2 and replays.
 */
package com.ximalaya.ting.android.service.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;

class PlayerBroadcastReceiver extends BroadcastReceiver {
    PlayerBroadcastReceiver(TingMediaPlayer inst){
        this.player =  inst;
    }
    final TingMediaPlayer player;
    
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("debug_play","===onReceive===="+action);
        if (action.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_EXIT")) {
            // When the main tab activity exists, only that activity is finished. Otherwise the
            // application releases its resources here and an AppExitThread is started.
            Activity mainTabActivity = MainTabActivity2.mainTabActivity;
            if (mainTabActivity != null) {
                mainTabActivity.finish();
            } else {
                ((MyApplication)context.getApplicationContext()).releaseOnExit();
                AppExitThread exitThread = new AppExitThread(this);
                exitThread.start();
            }
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // The headset state extra is 1 when plugged in. Any other value, including a missing
            // extra that defaults to 0, counts as unplugged and pauses playback that is running.
            int type = intent.getIntExtra("state", 0);
            if(type!=1){//拔掉
                if (player.mediaplayer != null && player.mediaplayer.isPlaying()) {
                    // pause can throw IllegalStateException from the media player; it is printed
                    // and ignored, so the receiver carries on.
                    try {
                        player.pause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } 
            }
        }else if (action .equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            // The connectivity manager and active network info are stored on player fields rather
            // than in locals.
            player.connectivityManager = (ConnectivityManager) player.appContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
            player.netInfo = player.connectivityManager.getActiveNetworkInfo();
            if (player.netInfo != null && player.netInfo.isAvailable()) {
                //网络发生了改变的广播处理重置加载状态
                Logger.d("NetTypeChanged", "当前网络名称：" + player.netInfo.getTypeName());
                // A replay happens only if buffering had not finished and the network had been
                // lost before (state 1). Setting state 2 means later connectivity broadcasts do
                // not replay again until a loss resets it to 1.
                if (player.bufferingPercent < 100 && 1 ==player.netChangedReplayState) {
                    if (player.mediaplayer != null) {
                        if (NetworkUtils.getNetType(player.appContext) == 1) {
                            // Status and position are saved on the player before replay. A
                            // position of 0 falls back to the current sound's history_listener;
                            // for example, 90000 ms of history gives saveLastPositon 90000.
                            player.saveLastPlayerStatus = player.mediaPlayerState;
                            player.saveLastPositon = player.getCurrentPosition();
                            SoundInfo curSound = PlayListControl.getPlayListManager().getCurSound();
                            if(player.saveLastPositon==0&&curSound!=null){
                                player.saveLastPositon = (int)curSound.history_listener;
                            }
                            player.netChangedReplayState = 2;
                            player.replay(true);
                        }
                    }
                }
            }else{//无网络
                // Every broadcast that finds no available network sets the replay state ready for
                // the next connection.
                player.netChangedReplayState = 1;
            }
        }else if (action.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE")) {
            // Toggles by the current state: paused starts, started pauses, and completed replays.
            // Any other state does nothing.
            if (player.mediaPlayerState == TingMediaPlayer.STATE_PAUSE) {
                player.start();
            } else if (player.mediaPlayerState == TingMediaPlayer.STATE_STARTED) {
                player.pause();
            } else if (player.mediaPlayerState == TingMediaPlayer.STATE_COMPLETED) {
                player.replay(true);
            }
        }else if(action.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT")){
            // Next and previous act only while a player notification exists. They do nothing when
            // there is no LocalMediaService instance.
            if(player.notification != null){
                LocalMediaService localMediaService  = LocalMediaService.getInstance();
                if (localMediaService != null) {
                    Logger.log("debug_play","==playNext==05=");
                    localMediaService.playNext(true);
                }
            }
        }else if(action.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_PRE")){
            if(player.notification != null){
                LocalMediaService localMediaService  = LocalMediaService.getInstance();
                if (localMediaService != null) {
                    localMediaService.playPrev(true);
                }
            }
        }
    }
}
