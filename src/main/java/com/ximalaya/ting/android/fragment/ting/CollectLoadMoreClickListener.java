/*
 * Load-more footer click: unless a page is already loading, it shows the loading footer and asks
 * the fragment to fetch the next page.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class CollectLoadMoreClickListener implements View.OnClickListener {

	final CollectFragment fragment;

	CollectLoadMoreClickListener(CollectFragment collectfragment) {
		fragment = collectfragment;
	}

	public void onClick(View v) {
		if (!fragment.loadingNextPage) {
			fragment.showFooterView(CollectFragment.FooterState.LOADING);
			fragment.loadDataListData();
		}
	}
}
