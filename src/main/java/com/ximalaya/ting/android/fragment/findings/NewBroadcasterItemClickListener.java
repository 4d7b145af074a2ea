/*
 * Turns a tapped category row into navigation to that category's station list. openStationList is
 * shared with the filter listener, so both paths open the same screen with the same argument keys.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemModel;

/**
 * A category row opens all the stations of that category.
 */
class NewBroadcasterItemClickListener implements AdapterView.OnItemClickListener {
	final FindingsBroadcasterFragmentNew fragment;

	NewBroadcasterItemClickListener(FindingsBroadcasterFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows come before the categories in list positions, so they are subtracted; the
		// bounds check then skips header and footer rows.
		int index = position - fragment.mListView.getHeaderViewsCount();
		if (index >= 0 && index < fragment.list.size()) {
			openStationList(fragment, fragment.list.get(index).name, fragment.list.get(index).title);
		}
	}

	/** The station list of a category (FindingHotStationListFragment). */
	static void openStationList(FindingsBroadcasterFragmentNew fragment, String category, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("category", category);
		bundle.putString("title", title);
		fragment.startFragment(FindingHotStationListFragment.class, bundle);
	}
}
