/*
 * Turns media-button key releases into playback commands on LocalMediaService. Next and previous
 * change track, while play/pause and the headset hook toggle between start and pause.
 */
package com.ximalaya.ting.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.ximalaya.ting.android.service.play.LocalMediaService;

public class MediaButtonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Only key-up events act, so each press is handled once. An intent without a key event
			// is ignored.
			if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
				return;
			}

			int keyCode = event.getKeyCode();
			// A press held over 2000 ms counts as long, for example down at 1000 and up at 3500,
			// which gives 2500 ms. A long press changes no track.
			boolean isLongPress = ((event.getEventTime() - event.getDownTime()) > 2000);

			LocalMediaService localMediaService = LocalMediaService.getInstance();
			if (localMediaService != null) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_MEDIA_NEXT:
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					if (!isLongPress) {
						if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
							localMediaService.playNext(true);
						} else {
							localMediaService.playPrev(true);
						}
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_HEADSETHOOK:
					if (localMediaService.isPaused()) {
						localMediaService.start();
					} else {
						localMediaService.pause();
					}
				}
				// Aborting stops lower-priority receivers of this ordered broadcast. It happens
				// for every key once the service exists, even keys the switch ignores.
				abortBroadcast();
			}
		}
	}
}
