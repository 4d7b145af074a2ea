/*
 * Opens a user's space page when a row in the personal-radio search results is tapped. The tapped
 * row's position selects a person from the fragment's dataList. That person's uid is passed to the
 * new page under the "toUid" key.
 */
package com.ximalaya.ting.android.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.search.SearchPerson;

class SearchPersonalRadioItemClickListener implements AdapterView.OnItemClickListener{

	final SearchPersonalRadioFragment fragment;
	
	SearchPersonalRadioItemClickListener(SearchPersonalRadioFragment searchPersonalRadioFragment) {
		this.fragment = searchPersonalRadioFragment;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Bundle bundle = new Bundle();
		// The list position is shifted down by one before indexing dataList, so position 1 reads
		// the first entry. A position past the end of dataList throws.
		bundle.putLong("toUid", fragment.dataList.get(position - 1).uid);
		fragment.startFragment(OtherSpaceFragment.class, bundle);
	}

}
