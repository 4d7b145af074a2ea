/*
 * Pagination trigger for the personal space list. When scrolling stops at the end, it advances
 * pageId, shows the loading footer and starts the load task.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.widget.AbsListView;

class MySpaceScrollListener implements AbsListView.OnScrollListener{
	//个人界面列表滑动到底部时加载下一页
	final MySpaceFragment fragment;

	MySpaceScrollListener(MySpaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Every check must hold: the list is idle, the adapter exists, the previous load has
		// finished, the last visible position equals count + 1 (21 for 20 items), and pages
		// remain. For example, with pageId 1 and maxPageId 3, page 2 is loaded.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE  
	            && fragment.mySpaceAdapter != null && fragment.hasMySoundListLoadedCompleted
	            && view.getLastVisiblePosition() - 1 == fragment.mySpaceAdapter.getCount() && fragment.maxPageId > fragment.pageId) {
				fragment.pageId++;
				fragment.showFooterView(MySpaceFragment.FooterView.LOADING);
				fragment.new LoadMySoundsTask().myexec();
		}
	}
	
}
