/*
 * Handles audio focus changes for the player. On a permanent focus loss it gives focus up through
 * the player's audio manager, passing the player's own pafcl listener; all other focus changes are
 * ignored.
 */
package com.ximalaya.ting.android.service.play;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener{
    AudioFocusListener(TingMediaPlayer inst){
        this.player = inst;
    }
    final TingMediaPlayer player;
    /********************* 音频获焦和释放的监听器 **********************/
    public void onAudioFocusChange(int focusChange) {  
        if(focusChange==AudioManager.AUDIOFOCUS_LOSS){
            //焦点失去
            if(player.audioManager!=null){
                player.audioManager.abandonAudioFocus(player.pafcl);
            }
        }
    }
    /********************* 音频获焦和释放的监听器 **********************/
}
