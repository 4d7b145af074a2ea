/*
 * Resolves the station tagged on the button and then does one of three things: starts loading its
 * tracks, pauses or resumes the player, or plays the station's list from the first sound.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

/**
 * Pre-listen button of a station row: the first tap fetches and plays the station's sounds,
 * later taps pause or resume them, or play them again from the first.
 */
class HotStationPlayClickListener implements View.OnClickListener {
	final HotStationListAdapter adapter;

	HotStationPlayClickListener(HotStationListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		StationModel station = (StationModel) v.getTag(R.string.app_name);
		if (station == null) {
			return;
		}
		// tracks stays null until a response fills it, so this tap only starts the request,
		// passing the two flags through to loadAlbumSound.
		if (station.tracks == null) {
			adapter.loadAlbumSound(station, true, false);
			return;
		}
		SoundInfo cur = PlayListControl.getPlayListManager().getCurSound();
		LocalMediaService service = LocalMediaService.getInstance();
		// True only when the service exists and the player's current sound, converted to
		// SoundInfoNew, is one of this station's tracks; the check depends on how SoundInfoNew
		// compares for equality.
		boolean ours = service != null && station.tracks.contains(adapter.toSoundInfoNew(cur));
		if (ours && !service.isPaused()) {
			service.pause();
		} else if (ours) {
			service.start();
		} else {
			// Reached when no service exists or another list is playing: starts index 0 of the
			// station's tracks, with prepareLastSound false.
			PlayTools.gotoPlay(0, ModelHelper.toSoundInfo(station.tracks), 0, adapter.mContext, false);
		}
	}
}
