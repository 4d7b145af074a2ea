/*
 * Only switches FindingsBroadcasterFragment's grid into its refresh state when run later; the
 * isAdded check keeps it from touching a detached fragment.
 */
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
		// Only while that load runs: the refresh listener then starts no second one.
		if (fragment.isAdded() && fragment.loadingNextPage) {
			fragment.mPullRefreshGridView.setRefreshing();
		}
	}
}
