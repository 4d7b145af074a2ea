/*
 * Applies a category picked in the filter to the broadcaster grid: stores it as the query filter,
 * retitles the screen, closes the popup and its dimming background, then reloads.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

import com.ximalaya.ting.android.model.category.CategoryMenu;
import com.ximalaya.ting.android.view.filter.ViewGridMenu;

/**
 * A category picked in the broadcasters' filter: the grid reloads with that category.
 */
class BroadcasterFilterSelectListener implements ViewGridMenu.OnSelectListener {
	final FindingsBroadcasterFragment fragment;

	BroadcasterFilterSelectListener(FindingsBroadcasterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(CategoryMenu category) {
		fragment.category = category.name;
		fragment.setTitleText(category.title);
		fragment.popupWindow.dismiss();
		fragment.popupBg.setVisibility(View.GONE);
		fragment.pageId = 1;
		// Starting the refresh is what reloads the grid; pageId must already be 1 so that page
		// replaces the old list.
		fragment.mPullRefreshGridView.setRefreshing();
	}
}
