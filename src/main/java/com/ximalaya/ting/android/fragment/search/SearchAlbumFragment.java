/*
 * Supplies SearchListFragment's three hooks for albums: an adapter over dataList, the list
 * listeners, and a load that runs SearchAlbumLoadTask.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.BaseAdapter;

import com.ximalaya.ting.android.adapter.SearchAlbumAdapter;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums found for "search_word", page by page.
 */
public class SearchAlbumFragment extends SearchListFragment {
	/**
	 * One list instance, handed to the adapter in createAdapter().
	 */
	List<SearchAlbum> dataList = new ArrayList<SearchAlbum>();

	/**
	 * The order matters: showFooter uses each constant's ordinal, so MORE=0, LOADING=1, NO_DATA=2
	 * and HIDE_ALL=3.
	 */
	enum FooterState {
		MORE, LOADING, NO_DATA, HIDE_ALL
	}

	final void showFooterView(FooterState state) {
		showFooter(state);
	}

	@Override
	BaseAdapter createAdapter() {
		return new SearchAlbumAdapter(mActivity, dataList);
	}

	@Override
	void initListener(View reloadLayout) {
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// A pull while the next page is loading does nothing; otherwise paging restarts at
				// page 1.
				if (!loadingNextPage) {
					pageId = 1;
					loadDataListData();
				}
			}
		});
		mListView.setOnScrollListener(new SearchAlbumScrollListener(this));
		mListView.setOnItemClickListener(new SearchAlbumItemClickListener(this));
		mFooterViewLoading.setOnClickListener(new SearchAlbumFooterClickListener(this));
		reloadLayout.setOnClickListener(new SearchAlbumRetryClickListener(this));
	}

	@Override
	final void loadDataListData() {
		// Each call starts a new task and keeps it in mDataLoadTask.
		mDataLoadTask = new SearchAlbumLoadTask(this).myexec(new Void[0]);
	}
}
