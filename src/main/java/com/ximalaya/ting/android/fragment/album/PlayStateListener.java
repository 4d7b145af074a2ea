/*
 * Refreshes the track list's adapter on each play state change, so the rows show the current
 * playback state.
 */
package com.ximalaya.ting.android.fragment.album;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class PlayStateListener extends OnPlayerStatusUpdateListenerProxy {
	final AlbumFragment fragment;

	PlayStateListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPlayStateChange() {
		fragment.mSoundsAdapter.notifyDataSetChanged();
	}
}
