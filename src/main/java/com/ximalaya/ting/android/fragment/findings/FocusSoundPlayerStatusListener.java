/*
 * Redraws every focus sound row whenever the player reports a play state change, so the rows are
 * rebuilt against the new playback state.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class FocusSoundPlayerStatusListener extends OnPlayerStatusUpdateListenerProxy {
	final FocusSoundListFragment fragment;

	FocusSoundPlayerStatusListener(FocusSoundListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPlayStateChange() {
		fragment.mSoundsHotAdapter.notifyDataSetChanged();
	}
}
