/*
 * Pages FocusSoundListFragment forward when scrolling stops near the end, and hands every scroll
 * event on to mListView.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

class FocusSoundScrollListener implements AbsListView.OnScrollListener {
	final FocusSoundListFragment fragment;

	FocusSoundScrollListener(FocusSoundListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

		if (scrollState == SCROLL_STATE_IDLE) {
			int total = absListView.getCount();
			// Example: with 30 rows the threshold is 25, so any last visible row from 26 onward
			// counts as near the end.
			int fiveBeforeCount = total > 5 ? total - 5 : total - 1;
			int lastVisible = absListView.getLastVisiblePosition();
			// pageId is the next page to fetch, so (pageId - 1) * pageSize counts rows already
			// requested; with pageSize 20 and totalCount 45, pageId 4 gives 60, which is not below
			// 45, and paging stops.
			if (lastVisible > fiveBeforeCount && ((fragment.pageId - 1) * fragment.pageSize < fragment.totalCount)) {
				if ((fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING)//任务未开始或未在执行
						&& (!fragment.loadingNextPage)) {

					fragment.showFooterView(FocusSoundListFragment.FooterState.LOADING);
					fragment.loadDataListData();

				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.mListView.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
