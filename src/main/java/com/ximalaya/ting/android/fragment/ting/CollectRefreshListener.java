/*
 * Pull-to-refresh handler that resets paging to page 1 and reloads, but is skipped while a
 * next-page load is running.
 */
package com.ximalaya.ting.android.fragment.ting;

class CollectRefreshListener implements
		com.ximalaya.ting.android.view.listview.PullToRefreshListView.OnRefreshListener {

	final CollectFragment fragment;

	CollectRefreshListener(CollectFragment collectfragment) {
		fragment = collectfragment;
	}

	public void onRefresh() {
		if (!fragment.loadingNextPage) {
			fragment.pageId = 1;
			fragment.loadDataListData();
		}
	}
}
