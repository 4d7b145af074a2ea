/*
 * Switches the feed to the picked group and starts it over.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.widget.TextView;

import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.view.filter.ViewFollowMenu;

/**
 * A group picked in the menu becomes the feed's filter, and the feed loads again from the newest.
 */
class MenuSelectListener implements ViewFollowMenu.OnSelectListener {
	final FollowFragment fragment;

	MenuSelectListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	public void onSelect(FollowGroup group) {
		fragment.groupId = group.id;
		fragment.type = 0;
		((TextView) fragment.topTextView).setText(group.title);
		fragment.popupWindow.dismiss();
		// The old group's entries are cleared at once. toRefreshing then puts the list into its
		// refreshing state with type 0 already set.
		fragment.dataList.clear();
		fragment.mFeedAdapter.notifyDataSetChanged();
		fragment.mListView.toRefreshing();
	}
}
