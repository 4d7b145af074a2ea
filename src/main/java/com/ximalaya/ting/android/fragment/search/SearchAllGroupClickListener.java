/*
 * Handles taps on a group header of the combined search screen by opening the full search screen
 * for that group's result type, passing the same search word under "search_word". The type is read
 * from the group's first element: albums, people and sounds each map to their own fragment.
 */
package com.ximalaya.ting.android.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;

import java.util.List;

class SearchAllGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final SearchAllFragment fragment;

	SearchAllGroupClickListener(SearchAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		Object groupData = fragment.mData.get(groupPosition);
		if (groupData != null) {
			@SuppressWarnings({ "rawtypes" })
			List group = (List) groupData;
			// An empty group opens nothing; returning true in every case keeps the header tap from
			// expanding or collapsing the group.
			if (group.size() > 0) {
				if (group.get(0) instanceof SearchAlbum) {
					Bundle bundle = new Bundle();
					bundle.putString("search_word", fragment.searchWord);
					fragment.startFragment(SearchAlbumFragment.class, bundle);
				} else if (group.get(0) instanceof SearchPerson) {
					Bundle bundle = new Bundle();
					bundle.putString("search_word", fragment.searchWord);
					fragment.startFragment(SearchPersonalRadioFragment.class, bundle);
				} else if (group.get(0) instanceof SearchSound) {
					Bundle bundle = new Bundle();
					bundle.putString("search_word", fragment.searchWord);
					fragment.startFragment(SearchSoundFragment.class, bundle);
				}
			}
		}
		return true;
	}
}
