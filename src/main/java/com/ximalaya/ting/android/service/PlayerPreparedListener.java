/*
 * Once the player is prepared, marks startTime and starts playback at once, so createMediaPlayer
 * alone is enough to play the recording.
 */
package com.ximalaya.ting.android.service;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final LocalRecorderService service;

    PlayerPreparedListener(LocalRecorderService service) {
        this.service = service;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        service.startTime = System.currentTimeMillis();
        service.start();
    }
}
