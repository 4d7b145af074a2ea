/*
 * Starts a feed load from the footer unless one is already running.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

/**
 * The footer loads the next page, or the first again when nothing could be loaded.
 */
class FooterClickListener implements View.OnClickListener {
	final FollowFragment fragment;

	FooterClickListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (!fragment.loadingNextPage) {
			// Type 0 reloads from the newest when the feed is empty; -1 appends the next page.
			fragment.type = fragment.dataList.isEmpty() ? 0 : -1;
			fragment.showFooterView(FollowFragment.FooterState.LOADING);
			fragment.loadDataListData();
		}
	}
}
