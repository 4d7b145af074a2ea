/*
 * Maps the tag grid's pull gestures onto CategoryTagFragment's paged loader, with loadingNextPage
 * guarding against overlapping loads.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.GridView;

import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;

/**
 * Pull down reloads the tags from page 1; pull up loads the next page while there is one.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	final CategoryTagFragment fragment;

	RefreshListener(CategoryTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (!fragment.loadingNextPage) {
			fragment.pageId = 1;
			fragment.loadDataListData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// (pageId - 1) * pageSize counts the tags loaded so far; with pageSize 30, totalCount 60
		// and pageId 3 it gives 60, which is not below 60, so there are no more pages.
		if ((fragment.pageId - 1) * fragment.pageSize < fragment.totalCount) {
			if (!fragment.loadingNextPage) {
				fragment.loadDataListData();
			}
		} else {
			fragment.showToast("没有更多");
			// Ends the pull-up animation here, because no load will end it.
			fragment.mPullToRefreshGridView.onRefreshComplete();
		}
	}
}
