/*
 * Reads the word from the arguments and wires an ExpandableListView to SearchAllAdapter over
 * mData. SearchAllLoadTask then starts once during setup; there is no paging or refresh.
 */
package com.ximalaya.ting.android.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SearchAllAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The first few albums, users and sounds found for "search_word", one group each; a group's
 * header opens all of that kind.
 */
public class SearchAllFragment extends BaseActivityLikeFragment {
	ProgressBar progressBar;
	String searchWord;
	/**
	 * Typed as Object and handed to SearchAllAdapter as it is.
	 */
	List<Object> mData = new ArrayList<Object>();
	SearchAllAdapter mAdapter;
	ExpandableListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.search_all, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments() must not be null here; a missing argument bundle throws.
		searchWord = getArguments().getString("search_word");
		setTitleText(searchWord);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		mListView = (ExpandableListView) findViewById(R.id.expandable_list);
		// progressBar is looked up first because the adapter receives it.
		mAdapter = new SearchAllAdapter(mActivity, mData, progressBar);
		mListView.setAdapter(mAdapter);
		// Group clicks and child clicks go to separate listeners.
		mListView.setOnGroupClickListener(new SearchAllGroupClickListener(this));
		mListView.setOnChildClickListener(new SearchAllChildClickListener(this));
		// The load starts only after the adapter is attached.
		new SearchAllLoadTask(this).myexec(new Void[0]);
	}
}
