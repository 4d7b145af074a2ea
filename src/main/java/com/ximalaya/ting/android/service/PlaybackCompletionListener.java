/*
 * On playback completion, sets status 3, which lets getDuration report again, and tells the
 * listener. It then resets lastPlaySoundDur and startTime to their idle values, 0 and -1.
 */
package com.ximalaya.ting.android.service;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final LocalRecorderService service;

    PlaybackCompletionListener(LocalRecorderService service) {
        this.service = service;
    }

    public void onCompletion(MediaPlayer mp) {
        LocalRecorderService.status = 3;
        if (service.onRecordingListener != null)
            service.onRecordingListener.onSoundPlayCompletion();
        service.lastPlaySoundDur = 0;
        service.startTime = -1;
    }
}
