/*
 * Reacts to each edit of the search box: it enables the search button only for non-empty text,
 * works out the scope from the checked radio button and loads suggestions for the new text.
 */
package com.ximalaya.ting.android.fragment.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class WordAssociatedTextWatcher implements TextWatcher {
	final WordAssociatedFragment fragment;

	WordAssociatedTextWatcher(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void afterTextChanged(Editable s) {
		fragment.mHasSearched = false;
		if (s.length() == 0) {
			fragment.mSearchButton.setEnabled(false);
		} else {
			fragment.mSearchButton.setEnabled(true);
		}
		// Scope index 0 to 3 maps to all, album, user and sound; any other index keeps "all".
		String searchScope = "all";
		// the checked scope button's tag holds the scope index
		switch (Integer.parseInt(fragment.mScopeGroup.findViewById(fragment.mScopeGroup.getCheckedRadioButtonId()).getTag()
				.toString())) {
		case 0:
			searchScope = "all";
			break;
		case 1:
			searchScope = "album";
			break;
		case 2:
			searchScope = "user";
			break;
		case 3:
			searchScope = "sound";
			break;
		default:
			break;
		}
		// Text set by code sets mFromUser beforehand; that one change skips suggestions and clears
		// the flag.
		if (!fragment.mFromUser) {
			fragment.mSortHeader.setVisibility(View.GONE);
			fragment.loadSuggestData(s.toString(), searchScope);
		} else {
			fragment.mFromUser = false;
		}
	}
}
