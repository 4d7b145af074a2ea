/*
 * Redraws the sound-search list whenever the player reports a change in play state, so rows can
 * reflect what is playing.
 */
package com.ximalaya.ting.android.fragment.search;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class SearchSoundPlayStatusListener extends OnPlayerStatusUpdateListenerProxy {

	final SearchSoundFragment fragment;

	SearchSoundPlayStatusListener(SearchSoundFragment searchSoundFragment) {
		this.fragment = searchSoundFragment;
	}

	public void onPlayStateChange() {
		fragment.mSoundsHotAdapter.notifyDataSetChanged();
	}
}
