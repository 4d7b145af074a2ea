/*
 * Fills the SearchListFragment hooks for sound results. It also registers a player status listener
 * with LocalMediaService in initListener and removes it in onDestroyView, so the rows can react to
 * playback while the view exists.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.BaseAdapter;

import com.ximalaya.ting.android.adapter.SearchSoundAdapter;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.service.play.LocalMediaService;

import java.util.ArrayList;
import java.util.List;

/**
 * The sounds found for "search_word", page by page; the rows follow the player's state.
 */
public class SearchSoundFragment extends SearchListFragment {
	List<SearchSound> dataList = new ArrayList<SearchSound>();
	/**
	 * Kept in a field so that the same instance can be removed later.
	 */
	private SearchSoundPlayStatusListener mPlayStatusListener;

	enum SearchSoundFooterState {
		MORE, LOADING, NO_DATA, HIDE_ALL
	}

	final void showFooterView(SearchSoundFooterState state) {
		showFooter(state);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	BaseAdapter createAdapter() {
		// The raw List cast passes dataList to SearchSoundAdapter without a matching element type;
		// the adapter and this fragment share the same list object.
		return new SearchSoundAdapter(mActivity, (List) dataList);
	}

	@Override
	void initListener(View reloadLayout) {
		mListView.setOnRefreshListener(new SearchSoundRefreshListener(this));
		mListView.setOnScrollListener(new SearchSoundScrollListener(this));
		mListView.setOnItemClickListener(new SearchSoundItemClickListener(this));
		mFooterViewLoading.setOnClickListener(new SearchSoundLoadMoreClickListener(this));
		reloadLayout.setOnClickListener(new SearchSoundRefreshClickListener(this));
		mPlayStatusListener = new SearchSoundPlayStatusListener(this);
		// Registration is skipped when no service instance exists, and it is not retried later.
		if (LocalMediaService.getInstance() != null)
			LocalMediaService.getInstance().setOnPlayerStatusUpdateListener(mPlayStatusListener);
	}

	@Override
	final void loadDataListData() {
		mDataLoadTask = new SearchSoundLoadTask(this).myexec(new Void[0]);
	}

	@Override
	public void onDestroyView() {
		// Removal happens before super.onDestroyView(), and is likewise skipped when no service
		// instance exists.
		if (LocalMediaService.getInstance() != null)
			LocalMediaService.getInstance().removeOnPlayerUpdateListener(mPlayStatusListener);
		super.onDestroyView();
	}
}
