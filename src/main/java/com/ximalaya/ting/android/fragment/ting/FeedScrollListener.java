/*
 * Requests the next page of the follow feed when scrolling stops at the list's end.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.widget.AbsListView;

/**
 * Scrolling to the end while more can be had loads the page before the last row's timeLine.
 */
class FeedScrollListener implements AbsListView.OnScrollListener {
	final FollowFragment fragment;

	FeedScrollListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when the last row is in view, the footer offers more and no load is running,
		// so repeated scroll stops cause one load.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
				&& fragment.footerViewNow == FollowFragment.FooterState.MORE && !fragment.loadingNextPage) {
			// Type -1 makes GroupContentCallback append the page instead of replacing the list.
			fragment.type = -1;
			fragment.showFooterView(FollowFragment.FooterState.LOADING);
			fragment.loadDataListData();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
