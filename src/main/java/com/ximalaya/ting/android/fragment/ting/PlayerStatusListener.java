/*
 * Links the player's status callbacks to the feed adapter: each state change calls
 * notifyDataSetChanged, which rebinds every visible row.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

/** Redraws the feed's playing marks when playback starts, pauses or ends. */
class PlayerStatusListener extends OnPlayerStatusUpdateListenerProxy {
	final FollowFragment fragment;

	PlayerStatusListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	public void onPlayStateChange() {
		fragment.mFeedAdapter.notifyDataSetChanged();
	}
}
