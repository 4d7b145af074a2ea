/*
 * Loads the next page of a user's sounds when the list comes to rest at its end.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.AbsListView;

class OtherSpaceScrollListener implements AbsListView.OnScrollListener {

	final OtherSpaceFragment fragment;

	OtherSpaceScrollListener(OtherSpaceFragment otherSpaceFragment) {
		fragment = otherSpaceFragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 is SCROLL_STATE_IDLE. No load starts while one is already running, or
		// before the first page and the adapter exist.
		if (scrollState == 0 && fragment.rmList != null && !fragment.isLoadingNetSound && fragment.mySpaceAdapter != null) {
			int lastVisibleItem = view.getLastVisiblePosition();
			int count = fragment.mySpaceAdapter.getCount();
			// The last visible position must equal count + 1, so with 20 sounds the list must show
			// position 21. pageId must also still be below maxPageId.
			if (lastVisibleItem - 1 == count && fragment.rmList.maxPageId > fragment.rmList.pageId) {
				fragment.rmList.pageId++;
				// The footer switches to LOADING before the request starts.
				fragment.showFooterView(OtherSpaceFragment.FooterView.LOADING);
				fragment.new LoadSoundsTask().myexec();
			}
		}
	}
}
