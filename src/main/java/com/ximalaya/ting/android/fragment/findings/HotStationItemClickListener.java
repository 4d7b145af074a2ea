/*
 * Maps a tapped row to its station and opens that station's space.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;

/**
 * A station row opens the station's space; the header and footer rows do nothing.
 */
class HotStationItemClickListener implements AdapterView.OnItemClickListener {
	final FindingHotStationListFragment fragment;

	HotStationItemClickListener(FindingHotStationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header rows first; with one header, position 1 is station 0.
		int index = position - fragment.mListView.getHeaderViewsCount();
		// The upper bound excludes footer rows, which come after the last station.
		if (index >= 0 && index < fragment.mStations.size()) {
			Bundle bundle = new Bundle();
			bundle.putLong("toUid", fragment.mStations.get(index).uid);
			fragment.startFragment(OtherSpaceFragment.class, bundle);
		}
	}
}
