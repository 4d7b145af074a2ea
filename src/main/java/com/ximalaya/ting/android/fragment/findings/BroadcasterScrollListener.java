/*
 * Starts loading the next page of broadcasters when scrolling comes to rest.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

/**
 * Loads the next page of broadcasters when the grid stops near its end.
 */
class BroadcasterScrollListener implements AbsListView.OnScrollListener {
	final FindingsBroadcasterFragment fragment;

	BroadcasterScrollListener(FindingsBroadcasterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All of these must hold: the grid is idle, the last visible position is at count - 7 or
		// later, pages remain, the flag is clear and no task is running. For example, with 40
		// cells a load starts once the last visible position reaches 33.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 7
				&& (fragment.pageId - 1) * fragment.pageSize < fragment.totalCount && !fragment.loadingNextPage
				&& (fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING)) {
			fragment.loadDataListData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
