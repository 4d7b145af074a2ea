/*
 * Redraws the history list through its adapter whenever the player reports a change in play state.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class HistoryPlayStateListener extends OnPlayerStatusUpdateListenerProxy {

	final HistoryFragment fragment;

	HistoryPlayStateListener(HistoryFragment historyfragment) {
		fragment = historyfragment;
	}

	public void onPlayStateChange() {
		fragment.mAdapter.notifyDataSetChanged();
	}
}
