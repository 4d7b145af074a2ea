/*
 * Uses the LocalMediaService singleton rather than the fragment's bound service, and ignores the
 * tap when no service instance exists yet.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.service.play.LocalMediaService;

/**
 * 播放下一首.
 */
class NextSoundClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	NextSoundClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null)
			service.playNext(true);
	}
}
