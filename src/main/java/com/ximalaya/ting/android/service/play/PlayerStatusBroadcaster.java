/*
 * Forwards three player events as app-wide broadcasts: start sends the play-start action, while
 * pause and completion both send the play-pause action. Receivers therefore see a finished track
 * as paused. Prepare, buffering, progress and logo callbacks are accepted and do nothing.
 */
package com.ximalaya.ting.android.service.play;

import android.content.Context;
import android.content.Intent;

/**
 * 播放器状态广播发送器
 *
 */
class PlayerStatusBroadcaster implements TingMediaPlayer.OnPlayerStatusUpdateListener {
    private Context context;

    public PlayerStatusBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void onSoundPrepared(int duration) {
    }

    @Override
    public void onPlayStarted() {
        this.context.sendBroadcast(new Intent("com.ximalaya.ting.android.action.ACTION_PLAY_START"));
    }

    @Override
    public void onPlayPaused() {
        this.context.sendBroadcast(new Intent("com.ximalaya.ting.android.action.ACTION_PLAY_PAUSE"));
    }

    @Override
    public void onPlayCompleted() {
        this.context.sendBroadcast(new Intent("com.ximalaya.ting.android.action.ACTION_PLAY_PAUSE"));
    }

    @Override
    public void onBufferUpdated(int percent) {
    }

    @Override
    public void onPlayProgressUpdate(int progress, int duration) {
    }

    @Override
    public void onPlayerBuffering(boolean buffering) {
    }

    @Override
    public void onStartPlayLogo() {
    }

    @Override
    public void onLogoPlayFinished() {
    }
}
