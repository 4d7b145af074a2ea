/*
 * Applies the same sort handling as SortChangeListener, but mirrors the choice onto mSortRadio.
 * Because of the visibility test, only the group the user can see triggers a reload.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.RadioGroup;

class SortRadioListener implements RadioGroup.OnCheckedChangeListener {
	final FindingHotAlbumListFragment fragment;

	SortRadioListener(FindingHotAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		if (radioGroup.getVisibility() != View.VISIBLE)
			return;
		fragment.mSortBy = fragment.getSortCondition(id);
		fragment.mSortRadio.check(id);
		fragment.mPageId = 1;
		fragment.mAlbums.clear();
		fragment.mAdapter.notifyDataSetChanged();
		fragment.loadData();
	}
}
