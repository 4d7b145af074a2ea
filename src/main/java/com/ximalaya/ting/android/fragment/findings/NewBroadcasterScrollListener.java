/*
 * Passes each onScroll call through to the pull-to-refresh list itself; state changes trigger
 * nothing, so no page is loaded on scroll.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.AbsListView;

/**
 * The stations come in one page, so scrolling only goes on to the pull-to-refresh list.
 */
class NewBroadcasterScrollListener implements AbsListView.OnScrollListener {
	final FindingsBroadcasterFragmentNew fragment;

	NewBroadcasterScrollListener(FindingsBroadcasterFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The list's own onScroll must be called here, because this listener, not the list,
		// receives the scroll events.
		fragment.mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
