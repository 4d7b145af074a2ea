/*
 * Loads the next page of a user's albums when scrolling stops at the end of the list.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.AbsListView;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * At the list's end, the next page of albums is loaded while there is one.
 */
class AlbumListScrollListener implements PullToRefreshListView.OnScrollListner {
	final AlbumListFragment fragment;

	AlbumListScrollListener(AlbumListFragment fragment) {
		this.fragment = fragment;
	}

	public void onMyScrollStateChanged(AbsListView view, int scrollState) {
		// Row list.size() lies past the last album, so reaching it means the end is in view, and
		// pageId must still be below maxPageId. pageId is raised before the task starts because
		// the task reads it.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && fragment.pageId < fragment.maxPageId
				&& view.getLastVisiblePosition() >= fragment.list.size()) {
			fragment.pageId++;
			fragment.showFooterView(AlbumListFragment.FooterView.LOADING);
			fragment.new AlbumLoadTask().myexec();
		}
	}
}
