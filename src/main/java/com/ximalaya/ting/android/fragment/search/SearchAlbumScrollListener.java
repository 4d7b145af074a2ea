/*
 * Loads the next album page when scrolling stops near the end of the list, and forwards every
 * scroll event to the pull-to-refresh list.
 */
package com.ximalaya.ting.android.fragment.search;

import android.os.AsyncTask;
import android.widget.AbsListView;

class SearchAlbumScrollListener implements AbsListView.OnScrollListener {

	final SearchAlbumFragment fragment;

	SearchAlbumScrollListener(SearchAlbumFragment fragment) {
		this.fragment = fragment;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) { // 滚动停止监听
			// The trigger point is five rows before the end: with 20 rows the threshold is 15, so
			// loading starts once position 16 or later is visible.
			int lastItem = view.getCount();
			if (lastItem > 5) {
				lastItem = lastItem - 5; // 准备加载更多数据了
			} else {
				lastItem = lastItem - 1;
			}
			// (pageId - 1) * pageSize is the number of results already fetched; no more pages are
			// asked for once it reaches totalCount.
			if (view.getLastVisiblePosition() > lastItem && (fragment.pageId - 1) * fragment.pageSize < fragment.totalCount) {
				if ((fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING) && !fragment.loadingNextPage) {
					fragment.showFooterView(SearchAlbumFragment.FooterState.LOADING);
					fragment.loadDataListData();
				}
			}
		}

	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
