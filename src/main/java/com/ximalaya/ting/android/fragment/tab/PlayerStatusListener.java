/*
 * Reacts only to the start of playback: when the recording fragment's status is 1 or 3, the shared
 * player is paused at once.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

/**
 * The player is paused when recording starts; if it starts again while recording or previewing,
 * it is paused again, so the two never sound together.
 */
class PlayerStatusListener extends OnPlayerStatusUpdateListenerProxy {
	final NewRecordingFragmentByOld fragment;

	PlayerStatusListener(NewRecordingFragmentByOld fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPlayStarted() {
		// Without a player instance nothing happens.
		LocalMediaService lms = LocalMediaService.getInstance();
		if (lms != null && (fragment.status == 1 || fragment.status == 3)) {
			lms.pause();
		}
	}
}
