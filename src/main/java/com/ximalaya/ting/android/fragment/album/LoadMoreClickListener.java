/*
 * Footer click handler that asks the fragment to load the next page.
 */
package com.ximalaya.ting.android.fragment.album;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final AlbumFragment fragment;

	LoadMoreClickListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		fragment.loadMoreData();
	}
}
