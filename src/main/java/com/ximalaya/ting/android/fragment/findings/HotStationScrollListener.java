/*
 * Starts the next page of stations when scrolling stops near the bottom.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

/**
 * Loads the next page of stations when the list stops within five rows of its end.
 */
class HotStationScrollListener implements AbsListView.OnScrollListener {
	final FindingHotStationListFragment fragment;

	HotStationScrollListener(FindingHotStationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Uses > count - 6, so with 40 rows the last visible position must be 35 or more;
		// mIsLoading keeps a request already in flight from being sent twice.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() > view.getCount() - 6
				&& fragment.moreDataAvailable() && !fragment.mIsLoading) {
			fragment.loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
