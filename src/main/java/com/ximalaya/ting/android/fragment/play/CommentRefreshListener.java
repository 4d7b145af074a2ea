/*
 * Resets the shared page counter mPageId to 1 before asking the fragment to load, so the load
 * fetches the first page.
 */
package com.ximalaya.ting.android.fragment.play;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * 下拉刷新: 从第一页重新加载评论.
 */
class CommentRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final PlayerFragment fragment;

	CommentRefreshListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.mPageId = 1;
		fragment.updateSoundCommentsData();
	}
}
