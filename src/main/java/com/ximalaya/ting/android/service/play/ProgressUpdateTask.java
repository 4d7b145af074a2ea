/*
 * Progress tick that reschedules itself. Each run reads the player's position and duration, copies
 * them into the current sound's listening history, and reports progress while playing. It then
 * posts mUpdateTimeTask again on the UI handler. Once mediaplayer is null nothing is posted, so
 * the loop ends.
 */
package com.ximalaya.ting.android.service.play;

import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.ToolUtil;

class ProgressUpdateTask implements Runnable{

    ProgressUpdateTask(TingMediaPlayer inst){
        this.player = inst;
    }
    final TingMediaPlayer player;
    
    @Override
    public void run() {
        if (player.mediaplayer != null) {
            int pos = player.getCurrentPosition();
            int duration = player.getDuration();
            // Aims the next tick just past the next whole second. For example, at pos 2300 the
            // delay is 1050 - 300 = 750 ms, so the next run lands near 3050.
            long delayTime = 1050 - pos%1000;
            SoundInfo curSound = PlayListControl.getPlayListManager().getCurSound();
            if (curSound != null && pos > 0 && duration > 0) {
                curSound.history_listener = pos;
                curSound.history_duration = duration;
            }
            if (pos > 0 && duration > 0) {
                // A position beyond 1.5 times the duration is treated as invalid. For example,
                // with a duration of 200000, a position of 300000 or more seeks back to
                // lastSeekPosition and retries after a flat 1000 ms.
                if (pos < (duration * 1.5)) {
                    if (player.mediaplayer.isPlaying()) {
                        player.mCurrentPosition = pos;
                        //更新播放进度
                        player.updateOnPlayProgressUpdate(pos, duration);
                    }
                    // Losing the network during playback sets the replay state to 1, which the
                    // connectivity receiver checks before replaying.
                    if(!ToolUtil.isConnectToNetwork(player.appContext)){
                        player.netChangedReplayState = 1;
                    }
                    player.makeNotificationAtNetworkChanged();
                    
                } else {//如果媒体播放器的当前播放位置大于（总时长的1.5倍），跳回上次拖动的位置。
                    player.seekTo(player.lastSeekPosition);
                    delayTime = 1000;
                }
            }
            player.mUiHandler.postDelayed(player.mUpdateTimeTask, delayTime);
        }
    }
}
