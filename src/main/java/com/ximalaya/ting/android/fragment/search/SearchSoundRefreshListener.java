/*
 * Restarts the sound search from page 1 when the list is pulled to refresh.
 */
package com.ximalaya.ting.android.fragment.search;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class SearchSoundRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final SearchSoundFragment fragment;

	SearchSoundRefreshListener(SearchSoundFragment searchSoundFragment) {
		this.fragment = searchSoundFragment;
	}

	public void onRefresh() {
		// A pull during an active load does nothing. Otherwise pageId becomes 1, so the load task
		// clears dataList before adding the new page.
		if (!fragment.loadingNextPage) {
			fragment.pageId = 1;
			fragment.loadDataListData();
		}
	}
	
}
