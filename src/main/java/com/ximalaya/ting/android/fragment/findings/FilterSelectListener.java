/*
 * Switches the station list to a picked category and loads it from the start.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.model.category.CategoryMenu;
import com.ximalaya.ting.android.view.filter.ViewGridMenu;

/**
 * A category picked in the station list's filter: the list reloads with that category's stations.
 */
class FilterSelectListener implements ViewGridMenu.OnSelectListener {
	final FindingHotStationListFragment fragment;

	FilterSelectListener(FindingHotStationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(CategoryMenu category) {
		fragment.mCategory = category.name;
		fragment.setTitleText(category.title);
		fragment.mFilterWindow.dismiss();
		fragment.mPageId = 1;
		// The old stations are cleared and shown empty right away, so rows of the previous
		// category do not stay while page 1 loads.
		fragment.mStations.clear();
		fragment.mAdapter.notifyDataSetChanged();
		fragment.loadData();
	}
}
