/*
 * Drives comment paging from the scroll state and passes every scroll event on to the
 * pull-to-refresh list.
 */
package com.ximalaya.ting.android.fragment.play;

import android.widget.AbsListView;

/**
 * 评论列表滚到底时加载下一页.
 */
class CommentScrollListener implements AbsListView.OnScrollListener {
	final PlayerFragment fragment;

	CommentScrollListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when scrolling stops with the last item in view, more pages exist and no load
		// is running; e.g. with getCount() 25, the last visible position must be at least 24.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
				&& fragment.moreDataAvailable() && !fragment.mIsLoading)
			fragment.updateSoundCommentsData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// mListView's own onScroll receives each scroll event only through this forwarding.
		fragment.mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
