/*
 * Handles the retry button on the album search screen by calling toRefreshing on the results list.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;

class SearchAlbumRetryClickListener implements View.OnClickListener {

	final SearchAlbumFragment fragment;

	SearchAlbumRetryClickListener(SearchAlbumFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.mListView.toRefreshing();
	}
}
