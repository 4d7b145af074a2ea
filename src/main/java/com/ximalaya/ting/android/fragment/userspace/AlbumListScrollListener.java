package com.ximalaya.ting.android.fragment.userspace;

import android.os.AsyncTask;
import android.widget.AbsListView;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * At the list's end, the next page of albums is loaded while there is one and no page is loading.
 */
class AlbumListScrollListener implements PullToRefreshListView.OnScrollListner {
	final AlbumListFragment fragment;

	AlbumListScrollListener(AlbumListFragment fragment) {
		this.fragment = fragment;
	}

	public void onMyScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && fragment.pageId < fragment.maxPageId
				&& view.getLastVisiblePosition() >= fragment.list.size()
				&& (fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING)) {
			fragment.pageId++;
			fragment.showFooterView(AlbumListFragment.FooterView.LOADING);
			fragment.mDataLoadTask = fragment.new AlbumLoadTask().myexec();
		}
	}
}
