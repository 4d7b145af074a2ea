/*
 * Pull-to-refresh handler for NewThingFragment's feed: type_newThings 0 asks getNewThings for the
 * newest entries, in contrast to the -1 that ScrollStateListener sets for older ones.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/** A refresh loads the newest page of the feed. */
class RefreshListener implements PullToRefreshListView.OnRefreshListener {
	final NewThingFragment fragment;

	RefreshListener(NewThingFragment fragment) {
		this.fragment = fragment;
	}

	public void onRefresh() {
		fragment.type_newThings = 0;
		fragment.getNewThings();
	}
}
