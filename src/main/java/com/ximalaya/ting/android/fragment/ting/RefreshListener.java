/*
 * Turns a pull-to-refresh into a reload of the feed from its newest entry.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * A refresh loads the newest page of the feed.
 */
class RefreshListener implements PullToRefreshListView.OnRefreshListener {
	final FollowFragment fragment;

	RefreshListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	public void onRefresh() {
		// With a load already running, the refresh ends at once instead of starting a second
		// request.
		if (fragment.loadingNextPage) {
			fragment.mListView.onRefreshComplete();
			return;
		}
		fragment.type = 0;
		fragment.loadDataListData();
	}
}
