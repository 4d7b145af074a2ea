/*
 * Play button on a broadcaster row. The first tap, when no tracks are cached, asks the fragment to
 * load them. Later taps pause, resume or restart the broadcaster's tracks, depending on what the
 * player is doing.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class PlayAlbumClickListener implements View.OnClickListener {
	final FocusPersonListFragmentNew.StationAdapter adapter;

	PlayAlbumClickListener(FocusPersonListFragmentNew.StationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Broadcaster broadcaster = (Broadcaster) v.getTag(R.string.app_name);
		if (broadcaster != null) {
			if (broadcaster.tracks == null) {
				adapter.fragment.loadAlbumSound(broadcaster, true, false);
			} else {
				SoundInfo curSound = PlayListControl.getPlayListManager().getCurSound();
				LocalMediaService localMediaService = LocalMediaService.getInstance();
				// Membership is tested by converting the current sound with toSoundInfoNew and
				// calling contains on tracks; a match that is playing is paused.
				if (curSound != null && broadcaster.tracks.contains(adapter.fragment.toSoundInfoNew(curSound)) && !localMediaService.isPaused()) {
					localMediaService.pause();
				} else if (broadcaster.tracks.contains(adapter.fragment.toSoundInfoNew(curSound)) && localMediaService.isPaused()) {
					localMediaService.start();
				} else {
					PlayTools.gotoPlay(0, ModelHelper.toSoundInfo(broadcaster.tracks), 0, adapter.fragment.mActivity, false);
				}
			}
		}
	}
}
