/*
 * Handles a tap on the album search footer by showing the loading state and asking the fragment
 * for the next page, unless a page load is already under way.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;

class SearchAlbumFooterClickListener implements View.OnClickListener {

	final SearchAlbumFragment fragment;

	SearchAlbumFooterClickListener(SearchAlbumFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (!fragment.loadingNextPage) {
			fragment.showFooterView(SearchAlbumFragment.FooterState.LOADING);
			fragment.loadDataListData();
		}
	}
}
