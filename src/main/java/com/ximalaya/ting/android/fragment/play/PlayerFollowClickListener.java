/*
 * Follows or unfollows the current sound's uploader by passing its uid and the fragment's follow
 * state to followUser; it does nothing without sound info.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

class PlayerFollowClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	PlayerFollowClickListener(PlayerFragment f) {
		fragment = f;
	}

	public void onClick(View v) {
		if (fragment.mSoundInfo != null) {
			fragment.followUser(fragment.mSoundInfo.uid, fragment.mFollow);
		}
	}

}
