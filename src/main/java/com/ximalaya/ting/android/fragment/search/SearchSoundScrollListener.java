/*
 * Relays scroll events to the sound-search list and loads the next page when scrolling settles
 * near the end.
 */
package com.ximalaya.ting.android.fragment.search;

import android.os.AsyncTask;
import android.widget.AbsListView;

class SearchSoundScrollListener implements AbsListView.OnScrollListener {

	final SearchSoundFragment fragment;

	SearchSoundScrollListener(SearchSoundFragment searchSoundFragment) {
		this.fragment = searchSoundFragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.fragment.mListView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The check runs only when scrolling reaches the idle state, which is zero.
		if (scrollState == 0) {
			// The load starts within five rows of the end. For a list of 40 rows, the threshold is
			// 35, so the last visible position must be 36 or more.
			int i = view.getCount();
			if (5 < i) {
				i -= 5;
			} else {
				i--;
			}
			// Loading also needs unfetched results to remain. For example, pageId 2 and pageSize
			// 20 require totalCount above 20. It further needs no running load task and a cleared
			// loadingNextPage flag.
			if ((view.getLastVisiblePosition() > i)
					&& (fragment.pageId - 1) * fragment.pageSize < fragment.totalCount
					&& ((fragment.mDataLoadTask == null)
							|| (fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING))
					&& (!fragment.loadingNextPage)) {
				fragment.showFooterView(SearchSoundFragment.SearchSoundFooterState.LOADING);
				fragment.loadDataListData();
			}
		}
	}

}
