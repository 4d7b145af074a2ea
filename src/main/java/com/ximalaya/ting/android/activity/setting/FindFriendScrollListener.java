/*
 * Scroll listener for FindFriendActivity that keys off activity.flag. A value of 1 checks
 * noRegisterAdapter, and any other value checks noRegisterThirdAdapter.
 */
package com.ximalaya.ting.android.activity.setting;

import android.widget.AbsListView;

class FindFriendScrollListener implements AbsListView.OnScrollListener {

	final FindFriendActivity activity;

	FindFriendScrollListener(FindFriendActivity activity) {
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When the matching adapter is null the scroll state is not examined. Each state case, for
		// either adapter, has an empty body, and onScroll is empty too, so no list or adapter
		// state changes here.
		if (activity.flag == 1) {
			if (activity.noRegisterAdapter != null) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}
		} else {
			if (activity.noRegisterThirdAdapter != null) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}
		}

	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
