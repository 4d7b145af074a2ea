/*
 * Puts the sound-search list into its refreshing state when the attached view is tapped.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;

class SearchSoundRefreshClickListener implements View.OnClickListener {

	final SearchSoundFragment fragment;

	SearchSoundRefreshClickListener(
			SearchSoundFragment searchSoundFragment) {
		this.fragment = searchSoundFragment;
	}
	
	public void onClick(View v) {
		fragment.mListView.toRefreshing();
	}

}
