/*
 * A receiver that pauses LocalRecorderService when a headset broadcast reports state 0 while it is
 * playing.
 */
package com.ximalaya.ting.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pulling the headset out pauses the preview of the recording, so it does not go on aloud.
 */
class HeadsetPlugReceiver extends BroadcastReceiver {
	final LocalRecorderService service;

	HeadsetPlugReceiver(LocalRecorderService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without a state extra also reads as 0 and pauses.
		if (intent.getIntExtra("state", 0) == 0 && service.isPlaying()) {
			service.pause();
		}
	}
}
