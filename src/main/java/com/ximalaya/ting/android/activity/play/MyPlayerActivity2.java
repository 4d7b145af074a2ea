/*
 * Hosts one PlayerFragment in the content view and lets it handle back first.
 */
package com.ximalaya.ting.android.activity.play;

import android.os.Bundle;

import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.fragment.play.PlayerFragment;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;

/**
 * 单独的播放界面: 播放 "sound" 并显示播放器.
 */
public class MyPlayerActivity2 extends BaseFragmentActivity {
	private PlayerFragment mPlayerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager has already restored the fragment, so it is looked
		// up instead of added again, and playback is not restarted.
		if (savedInstanceState != null)
			mPlayerFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (mPlayerFragment == null) {
			SoundInfo sound = (SoundInfo) getIntent().getSerializableExtra("sound");
			// Playback starts before the fragment is added. Without a sound extra, only the player
			// is shown.
			if (sound != null)
				PlayTools.gotoPlayWithoutUrl(0, sound, this, false);
			mPlayerFragment = new PlayerFragment();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, mPlayerFragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// The activity's own back runs only when the fragment's onBackPressed returns false.
		if (!mPlayerFragment.onBackPressed())
			super.onBackPressed();
	}
}
