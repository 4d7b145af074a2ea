/*
 * Fills SearchListFragment's hooks for user results, sending each interaction to its own listener
 * class built on this fragment; loading runs SearchPersonalRadioLoadTask.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.BaseAdapter;

import com.ximalaya.ting.android.adapter.SearchPersonalRadioAdapter;
import com.ximalaya.ting.android.model.search.SearchPerson;

import java.util.ArrayList;
import java.util.List;

/**
 * The users found for "search_word", page by page, with follow toggles.
 */
public class SearchPersonalRadioFragment extends SearchListFragment {
	/**
	 * The single list instance given to the adapter.
	 */
	List<SearchPerson> dataList = new ArrayList<SearchPerson>();

	/**
	 * The constants must keep this order, because their ordinals are the footer state numbers.
	 */
	enum PersonalRadioFooterState {
		MORE, LOADING, NO_DATA, HIDE_ALL
	}

	final void showFooterView(PersonalRadioFooterState state) {
		showFooter(state);
	}

	@Override
	BaseAdapter createAdapter() {
		// Unlike the album adapter, this adapter also receives progressBar.
		return new SearchPersonalRadioAdapter(mActivity, dataList, progressBar);
	}

	@Override
	void initListener(View reloadLayout) {
		mListView.setOnRefreshListener(new SearchPersonalRadioRefreshListener(this));
		mListView.setOnScrollListener(new SearchPersonalRadioScrollListener(this));
		mListView.setOnItemClickListener(new SearchPersonalRadioItemClickListener(this));
		mFooterViewLoading.setOnClickListener(new SearchPersonalRadioFooterClickListener(this));
		reloadLayout.setOnClickListener(new SearchPersonalRadioRetryClickListener(this));
	}

	@Override
	final void loadDataListData() {
		// Each call starts a new task and keeps it in mDataLoadTask.
		mDataLoadTask = new SearchPersonalRadioLoadTask(this).myexec(new Void[0]);
	}
}
