/*
 * Loads the next page of collected albums when scrolling stops near the list end, and forwards
 * every scroll event to the list itself.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.AsyncTask;
import android.widget.AbsListView;

class CollectScrollListener implements android.widget.AbsListView.OnScrollListener {

	final CollectFragment fragment;
	
	CollectScrollListener(CollectFragment collectfragment) {
		fragment = collectfragment;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		if (scrollState == 0) {
			// The trigger point is five rows before the end, or the last row in short lists. With
			// 20 rows it is 15, so the load starts once the last visible position is 16; with 4
			// rows it is 3.
			int count = view.getCount();
			if (count > 5)
			    count -= 5;
			else
			    count--;
			if (view.getLastVisiblePosition() > count)
				if ((fragment.pageId - 1) * fragment.pageSize < fragment.totalCount) {
					if (fragment.mDataLoadTask != null
							&& fragment.mDataLoadTask.getStatus() == AsyncTask.Status.RUNNING)
						return;
					if (!fragment.loadingNextPage) {
						fragment.showFooterView(CollectFragment.FooterState.LOADING);
						fragment.loadDataListData();
					}
				}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		fragment.mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
