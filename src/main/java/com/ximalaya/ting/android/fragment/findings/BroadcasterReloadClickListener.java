/*
 * Retries through the grid's refresh instead of calling the loader directly, so the header shows
 * and the loading guard still applies.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

/**
 * The no-network layout's reload button: refreshes the broadcasters from page 1.
 */
class BroadcasterReloadClickListener implements View.OnClickListener {
	final FindingsBroadcasterFragment fragment;

	BroadcasterReloadClickListener(FindingsBroadcasterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mPullRefreshGridView.setRefreshing();
	}
}
