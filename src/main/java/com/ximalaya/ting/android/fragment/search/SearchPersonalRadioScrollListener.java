/*
 * Relays scroll events to the pull-to-refresh list and starts the next page load when scrolling
 * stops near the bottom.
 */
package com.ximalaya.ting.android.fragment.search;

import android.os.AsyncTask;
import android.widget.AbsListView;

class SearchPersonalRadioScrollListener implements AbsListView.OnScrollListener{
	final SearchPersonalRadioFragment fragment;

	SearchPersonalRadioScrollListener(SearchPersonalRadioFragment fragment) {
		this.fragment = fragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		fragment.mListView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Zero is AbsListView's idle state, so the check runs once per scroll gesture and not on
		// every frame.
		if (scrollState == 0) {
			// The trigger point is five rows above the end. With 30 rows in the adapter, i becomes
			// 25, so a load starts once the last visible position is 26 or more.
			int i = view.getCount();
			if (5 < i) {
				i -= 5;
			} else {
				i--;
			}
			// Four conditions must all hold. The list must be near the end. More results must
			// remain: with pageId 3 and pageSize 20, the 40 rows already requested must be fewer
			// than totalCount. No load task may be running. loadingNextPage must be false.
			if ((view.getLastVisiblePosition() > i)
					&& (fragment.pageId - 1) * fragment.pageSize < fragment.totalCount
					&& ((fragment.mDataLoadTask == null)
							|| (fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING))
					&& (!fragment.loadingNextPage)) {
				fragment.showFooterView(SearchPersonalRadioFragment.PersonalRadioFooterState.LOADING);
				fragment.loadDataListData();
			}
		}
	}

}
