/*
 * Opens the current sound's uploader home page through gotoHomePage using the sound's uid, and is
 * ignored when no sound is loaded.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

class PlayerHomePageClickListener implements View.OnClickListener {
	final PlayerFragment fragment;
	PlayerHomePageClickListener(PlayerFragment f) {
		fragment = f;
	}

	public void onClick(View v) {
		if (fragment.mSoundInfo != null) {
			fragment.gotoHomePage(fragment.mSoundInfo.uid);
		}
	}
}
