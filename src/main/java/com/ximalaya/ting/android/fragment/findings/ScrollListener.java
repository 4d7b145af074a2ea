/*
 * Starts the next page of tags when the grid comes to rest near its end.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

/**
 * Loads the next page of tags when the grid stops within a row or two of its end.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final CategoryTagFragment fragment;

	ScrollListener(CategoryTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requires the idle state, the last visible cell at count - 6 or later, unloaded pages, a
		// clear flag and no running task; with 60 cells that means position 54 or beyond.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 6
				&& (fragment.pageId - 1) * fragment.pageSize < fragment.totalCount && !fragment.loadingNextPage
				&& (fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING)) {
			fragment.loadDataListData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
