/*
 * Handles a failed ad exactly as a finished one. It ends the logo phase, releases and clears the
 * ad player, and advances the running service to the next track.
 */
package com.ximalaya.ting.android.service.play;

import android.media.MediaPlayer;

import com.ximalaya.ting.android.util.Logger;

/**
 * 广告播放错误处理
 * 
 */
class AdsErrorListener implements MediaPlayer.OnErrorListener {

	final TingMediaPlayer player;

	AdsErrorListener(final TingMediaPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.log("dl_ads", "onOnAdsError" + what + ", " + extra);
		player.updateOnLogoPlayFinished();
		if (player.adsPlayer != null) {
			player.adsPlayer.release();
			player.adsPlayer = null;
		}
		final LocalMediaService mediaService = LocalMediaService.getInstance();
		if (mediaService != null) {
			// 广告播放失败，下一首
			Logger.log("debug_play", "==playNext==02=");
			mediaService.playNext(false);
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call its
		// OnCompletionListener, which would trigger a second playNext.
		return true;
	}

}
