/*
 * Handles a tap on the sound-search footer's "load more" control by requesting the next page.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;

class SearchSoundLoadMoreClickListener implements View.OnClickListener {

	final SearchSoundFragment fragment;

	SearchSoundLoadMoreClickListener(SearchSoundFragment searchSoundFragment) {
		this.fragment = searchSoundFragment;
	}

	public void onClick(View v) {
		// While a page is loading, the tap is ignored, so the same page is not requested twice.
		if (!fragment.loadingNextPage) {
			fragment.showFooterView(SearchSoundFragment.SearchSoundFooterState.LOADING);
			fragment.loadDataListData();
		}
	}

}
