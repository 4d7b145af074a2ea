/*
 * Applies the player service's broadcasts to one widget's views and to the static state shared by
 * all instances. The action strings must match those registered in GoWodgetSmall.onStart.
 */
package com.sytadex.go.launcherex.gowidget.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.R;

/**接收播放服务广播*/
class PlaybackReceiver extends BroadcastReceiver {
    final GoWodgetSmall widget;
    PlaybackReceiver(GoWodgetSmall w) {
        widget = w;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.ximalaya.ting.android.action.ACTION_PLAY_START".equals(action)) {
            widget.mBtnPlayOrPause.setImageResource(R.drawable.widget_pause_xml);
            // Stored statically so any widget that starts later shows the same play state in
            // onStart.
            GoWodgetSmall.sIsPlay = true ;
        } else if ("com.ximalaya.ting.android.action.ACTION_PLAY_PAUSE".equals(action)) {
            widget.mBtnPlayOrPause.setImageResource(R.drawable.widget_play_xml);
            GoWodgetSmall.sIsPlay = false ;
        } else if ("com.ximalaya.ting.android.action.ACTION_PLAY_CHANGE_SOUND".equals(action)) {
            // Shows the default image at once, so the old cover is not left up while the new one
            // loads.
            widget.mWidgetIcon.setImageResource(R.drawable.ting);
            if(widget.mLoadTask != null) {
                widget.mLoadTask.cancel();
                // Drops a still-queued load; cancel stops one already running.
                GoWodgetSmall.sLoadHander.removeCallbacks(widget.mLoadTask);
            }
            String json = intent.getStringExtra("ACTION_EXTRA_SOUNDINFO");
            // If the extra is missing, the placeholder stays and the stored sound from before is
            // kept.
            if (!TextUtils.isEmpty(json)) {
                GoWodgetSmall.sSoundInfoStr = json ;
                widget.parseSoundInfo(GoWodgetSmall.sSoundInfoStr);

            }
        } else if ("com.ximalaya.ting.android.ACTION_PLAY_PROGRESS_UPDATE".equals(action)) {
            int position = intent.getIntExtra("ACTION_EXTRA_POSITION", 0);
            int duration = intent.getIntExtra("ACTION_EXTRA_DURATION", 0);
            // Missing extras default to 0. For example, duration 300000 with position 150000 fills
            // the bar halfway.
            widget.mProgressBar.setMax(duration);
            widget.mProgressBar.setProgress(position);
        }
    }
}
