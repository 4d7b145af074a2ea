/*
 * Reloads the whole category list on pull down; loadingNextPage, which the list callback clears,
 * keeps a pull during a load from sending another request.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Pull down reloads the stations unless a load runs.
 */
class NewBroadcasterRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final FindingsBroadcasterFragmentNew fragment;

	NewBroadcasterRefreshListener(FindingsBroadcasterFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (!fragment.loadingNextPage) {
			fragment.loadDataListData();
		}
	}
}
