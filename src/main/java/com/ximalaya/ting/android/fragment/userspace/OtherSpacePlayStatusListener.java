/*
 * Player status listener for the space fragment. It redraws the sound list whenever play state
 * changes, so every row is rebuilt against the new state.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class OtherSpacePlayStatusListener extends OnPlayerStatusUpdateListenerProxy {

	final OtherSpaceFragment fragment;

	OtherSpacePlayStatusListener(OtherSpaceFragment otherSpaceFragment) {
		fragment = otherSpaceFragment;
	}

	public void onPlayStateChange() {
		fragment.mySpaceAdapter.notifyDataSetChanged();
	}
}
