/*
 * Handles the end of ad playback on a TingMediaPlayer. It first reports the logo phase as finished
 * and releases the ad player. Then it asks LocalMediaService, if an instance exists, to move on to
 * the next track.
 */
package com.ximalaya.ting.android.service.play;

import android.media.MediaPlayer;

import com.ximalaya.ting.android.util.Logger;

/**
 * Ads播放完成后播放下一首
 * 
 */
class AdsCompletionListener implements MediaPlayer.OnCompletionListener {

	final TingMediaPlayer player;

	AdsCompletionListener(final TingMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {// 所有ads播放完，播放下一首
		// 释放Ads播放器
		Logger.log("dl_ads", "updateOnAdsComplete");
		// Called before the null check, so the player hears that the phase ended even when its ad
		// player is already gone.
		player.updateOnLogoPlayFinished();
		// Clearing the field after release means a repeated callback finds null and does not
		// release twice.
		if (player.adsPlayer != null) {
			player.adsPlayer.release();
			player.adsPlayer = null;
		}

		final LocalMediaService mediaService = LocalMediaService.getInstance();
		if (mediaService != null) {
			Logger.log("debug_play", "==playNext==01=");
			mediaService.playNext(false);
		}
	}

}
