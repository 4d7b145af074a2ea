/*
 * Sends the play-or-pause toggle as an explicit Intent to the player's LocalMediaService; the
 * button image changes only when the service's start or pause broadcast arrives.
 */
package com.sytadex.go.launcherex.gowidget.controller;

import android.content.Intent;
import android.view.View;

/**播放和暂停监听*/
class PlayPauseListener implements View.OnClickListener {
    final GoWodgetSmall widget;

    PlayPauseListener(GoWodgetSmall w) {
        widget = w;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.ximalaya.ting.android.ACTION_CONTROL_PLAY_OR_PAUSE");
        intent.setClassName("com.ximalaya.ting.android", "com.ximalaya.ting.android.service.play.LocalMediaService");
        widget.mContext.startService(intent);
    }
}
