/*
 * Toggles playback on the LocalMediaService singleton: it pauses when isPlaying() reports true and
 * starts otherwise; with no instance the tap does nothing.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.service.play.LocalMediaService;

/**
 * 播放/暂停按钮.
 */
class PlayPauseClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	PlayPauseClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service == null)
			return;
		if (service.isPlaying())
			service.pause();
		else
			service.start();
	}
}
