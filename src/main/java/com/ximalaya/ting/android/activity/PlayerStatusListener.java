/*
 * Keeps the activity's play button in step with the player. It starts the play animation when
 * playback starts. On pause or completion it stops the animation and shows the static play icon.
 * The other player callbacks are left empty.
 */
package com.ximalaya.ting.android.activity;

import android.view.View;

import com.ximalaya.ting.android.service.play.TingMediaPlayer;

class PlayerStatusListener implements TingMediaPlayer.OnPlayerStatusUpdateListener {
	final MainTabActivity2 activity;
	PlayerStatusListener(MainTabActivity2 mainTabActivity2) {
		activity=mainTabActivity2;
	}

	@Override
	public void onSoundPrepared(int duration) {
		
	}

	@Override
	public void onPlayerBuffering(boolean start) {
		
	}

	@Override
	public void onPlayStarted() {
		activity.startPlayAnimation();
	}

	@Override
	public void onPlayProgressUpdate(int currPos, int duration) {
	}

	@Override
	public void onPlayPaused() {
		// The reset runs only when playButtonLayout is set; onPlayCompleted repeats the same check
		// and reset.
		if(activity.playButtonLayout!=null){
			activity.mAnimView.clearAnimation();
			activity.playIconImg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPlayCompleted() {
		if(activity.playButtonLayout!=null){
			activity.mAnimView.clearAnimation();
			activity.playIconImg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBufferUpdated(int bufferPercent) {
		
	}

	@Override
	public void onStartPlayLogo() {
		
	}

	@Override
	public void onLogoPlayFinished() {
		
	}
	

}
