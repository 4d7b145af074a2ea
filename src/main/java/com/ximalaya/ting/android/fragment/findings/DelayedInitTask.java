/*
 * Checks isAdded before touching the grid, because this runnable may run after the fragment has
 * been detached.
 */
package com.ximalaya.ting.android.fragment.findings;

/**
 * Starts the tag grid's first load as a refresh, once the screen is up.
 */
class DelayedInitTask implements Runnable {
	final CategoryTagFragment fragment;

	DelayedInitTask(CategoryTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			fragment.mPullToRefreshGridView.setRefreshing();
		}
	}
}
