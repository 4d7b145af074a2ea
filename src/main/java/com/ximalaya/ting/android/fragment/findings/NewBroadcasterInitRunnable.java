/*
 * Puts FindingsBroadcasterFragmentNew's list into its refresh state after the load has started;
 * the isAdded check keeps a late run from touching a detached view.
 */
package com.ximalaya.ting.android.fragment.findings;

/**
 * Shows the station list's refresh header while its first load runs.
 */
class NewBroadcasterInitRunnable implements Runnable {
	final FindingsBroadcasterFragmentNew fragment;

	NewBroadcasterInitRunnable(FindingsBroadcasterFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Only while that load runs: the refresh listener then starts no second one.
		if (fragment.isAdded() && fragment.loadingNextPage) {
			fragment.mListView.toRefreshing();
		}
	}
}
