/*
 * Maps the tapped position straight into the fragment's mCategoryList, so the grid's positions and
 * that list must stay aligned one to one.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.category.CategoryModel;

/**
 * A category cell: the id -1 cell expands the grid, the id -2 cell collapses it, a category opens
 * its albums or tags; the blank cells shown before the categories arrive do nothing.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final FindingsHotFragment fragment;

	CategoryItemClickListener(FindingsHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header offset is applied here, unlike in the comment list.
		CategoryModel category = fragment.mCategoryList.get(position);
		if (category.id == -1) {
			fragment.categoryDown();
		} else if (category.id == -2) {
			fragment.categoryUp();
		} else if (category.name != null) {
			fragment.gotoCategory(position);
		}
	}
}
