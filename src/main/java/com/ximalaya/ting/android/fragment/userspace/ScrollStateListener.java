/*
 * Loads older NewThingFragment feed entries once the list rests on its last row. It reads the feed
 * list through the adapter nta, sets the last entry's timeline as the cursor, sets type_newThings
 * to -1 and calls getNewThings.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.AbsListView;

import com.ximalaya.ting.android.model.feed.BaseFeedModel;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

/**
 * Scrolling to the end while the feed holds fewer than totalSize entries loads the older ones: a
 * null row (shown as loading) stands at the end until the page comes.
 */
class ScrollStateListener implements PullToRefreshListView.OnScrollListner {
	final NewThingFragment fragment;

	ScrollStateListener(NewThingFragment fragment) {
		this.fragment = fragment;
	}

	public void onMyScrollStateChanged(AbsListView view, int scrollState) {
		// Only acts when scrolling has stopped with the last row visible, so passing flings start
		// no requests.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || fragment.nta == null || fragment.nta.getMfc() == null
				|| view.getLastVisiblePosition() < view.getCount() - 1)
			return;
		List<BaseFeedModel> list = fragment.nta.getMfc().getBaseFeedList();
		// A null last row means a page is already on its way, so no second request is started.
		if (list == null || list.size() == 0 || list.get(list.size() - 1) == null)
			return;
		try {
			// totalSize is a string, and a value that is not a number stops paging. Example: 40
			// entries with "57" load more; 57 entries with "57" do not.
			if (list.size() >= Integer.parseInt(fragment.nta.getMfc().getTotalSize()))
				return;
		} catch (NumberFormatException e) {
			return;
		}
		fragment.timeLine_newThings = list.get(list.size() - 1).timeline;
		fragment.type_newThings = -1;
		// The null row stays at the end until the next page arrives.
		list.add(null);
		fragment.nta.notifyDataSetChanged();
		fragment.getNewThings();
	}
}
