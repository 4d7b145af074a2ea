/*
 * Reacts only when the box gains focus while getSearchWord() is empty: it hides the sort header
 * and asks the fragment to load the history words.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;

/**
 * Focusing the empty search box shows the search history in place of the hot words.
 */
class SearchFocusListener implements View.OnFocusChangeListener {
	final WordAssociatedFragment fragment;

	SearchFocusListener(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus, or gaining it with text already typed, changes nothing.
		if (hasFocus && fragment.getSearchWord().length() == 0) {
			fragment.mSortHeader.setVisibility(View.GONE);
			fragment.loadHistoryWord();
		}
	}
}
