package com.ximalaya.ting.android.fragment.findings;

/**
 * Shows the broadcaster grid's refresh header while its first page loads.
 */
class InitGridRunnable implements Runnable {
	final FindingsBroadcasterFragment fragment;

	InitGridRunnable(FindingsBroadcasterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			fragment.mPullRefreshGridView.setRefreshing();
		}
	}
}
