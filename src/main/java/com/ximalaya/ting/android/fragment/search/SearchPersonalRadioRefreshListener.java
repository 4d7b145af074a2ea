/*
 * On pull-to-refresh, resets paging to page 1 and reloads the personal radio results; a refresh
 * during an ongoing load is ignored.
 */
package com.ximalaya.ting.android.fragment.search;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class SearchPersonalRadioRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final SearchPersonalRadioFragment fragment;

	SearchPersonalRadioRefreshListener(SearchPersonalRadioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {

		if (!fragment.loadingNextPage) {
			fragment.pageId = 1;
			fragment.loadDataListData();
		}
	}
}
