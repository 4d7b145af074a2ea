/*
 * Restarts the current search from the first page when the sort option changes.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.RadioGroup;

import com.ximalaya.ting.android.model.search.AssociateModel;

class WordAssociatedSortChangeListener implements RadioGroup.OnCheckedChangeListener{
	final WordAssociatedFragment fragment;

	WordAssociatedSortChangeListener(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A hidden sort bar means the change came from a reset, such as the scope listener
		// checking the first option. No search runs.
		if (fragment.mSortHeader.getVisibility() != View.VISIBLE)
			return;
		fragment.mSort = fragment.getSortStr(checkedId);
		AssociateModel model = new AssociateModel();
		model.title = fragment.getSearchWord();
		model.type = fragment.getSearchScope();
		// Page 1 and an emptied list make loadSearch rebuild the results in the new order instead
		// of appending to the old ones.
		fragment.mPageId = 1;
		fragment.mDataList.clear();
		fragment.mAdapter.notifyDataSetChanged();
		fragment.loadSearch(model);
	}

}
