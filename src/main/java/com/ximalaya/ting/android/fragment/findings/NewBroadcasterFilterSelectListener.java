/*
 * Closes the filter popup and its background, then navigates through the shared openStationList
 * instead of reloading this screen.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

import com.ximalaya.ting.android.model.category.CategoryMenu;
import com.ximalaya.ting.android.view.filter.ViewGridMenu;

/**
 * A category picked in the filter opens all the stations of that category.
 */
class NewBroadcasterFilterSelectListener implements ViewGridMenu.OnSelectListener {
	final FindingsBroadcasterFragmentNew fragment;

	NewBroadcasterFilterSelectListener(FindingsBroadcasterFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(CategoryMenu category) {
		// The chosen category name is also stored on this fragment before leaving it.
		fragment.category = category.name;
		fragment.popupWindow.dismiss();
		fragment.popupBg.setVisibility(View.GONE);
		NewBroadcasterItemClickListener.openStationList(fragment, category.name, category.title);
	}
}
