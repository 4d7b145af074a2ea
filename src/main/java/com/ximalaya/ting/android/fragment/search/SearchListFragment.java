/*
 * Subclasses supply the adapter, the listeners and the load. onActivityCreated calls
 * createAdapter, then initListener, then starts a refresh, so the hooks run in that order. Paging
 * state lives in pageId, pageSize and totalCount, which moreDataAvailable compares. Footer states
 * arrive as enum values and are reduced to their ordinals.
 */
package com.ximalaya.ting.android.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * What the older one-scope result screens share: the word under "search_word", a pull-to-refresh
 * list paged by pageId with a loading footer, and a reload bar. Their footer states are listed in
 * the order MORE, LOADING, NO_DATA, HIDE_ALL.
 */
abstract class SearchListFragment extends BaseActivityLikeFragment {
	boolean loadingNextPage;
	PullToRefreshListView mListView;
	String searchWord;
	/**
	 * A 1-based page number; refreshes reset it to 1.
	 */
	int pageId = 1;
	/**
	 * A fixed page size of 20 results.
	 */
	int pageSize = 20;
	int totalCount;
	View mFooterViewLoading;
	BaseAdapter mSoundsHotAdapter;
	MyAsyncTask mDataLoadTask;
	ProgressBar progressBar;
	private View mReloadLayout;
	/**
	 * Ordinal 3, matching HIDE_ALL in each subclass's enum.
	 */
	private static final int HIDE_ALL = 3;

	abstract BaseAdapter createAdapter();

	/** Sets the list's listeners and the reload bar's. */
	abstract void initListener(View reloadLayout);

	abstract void loadDataListData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.search_result_list, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		searchWord = getArguments().getString("search_word");
		setTitleText(searchWord);
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		mReloadLayout = findViewById(R.id.reload_layout);
		// Inflated with a null parent, then added as the list footer before setAdapter, which
		// older ListView versions require.
		mFooterViewLoading = LayoutInflater.from(mActivity).inflate(R.layout.view_list_view_loading, null);
		mListView.addFooterView(mFooterViewLoading);
		// The footer stays hidden until a load sets a state.
		showFooter(HIDE_ALL);
		mSoundsHotAdapter = createAdapter();
		mListView.setAdapter(mSoundsHotAdapter);
		initListener(mReloadLayout);
		// Comes after initListener, so the listeners are already in place when the first refresh
		// starts.
		mListView.toRefreshing();
	}

	final void showFooter(Enum<?> state) {
		// Only the ordinal is used; e.g. LOADING gives 1.
		showFooter(state.ordinal());
	}

	private void showFooter(int state) {
		mFooterViewLoading.setVisibility(state == HIDE_ALL ? View.GONE : View.VISIBLE);
		// The footer is not clickable while loading, so taps on it cannot start a second load; the
		// MORE and NO_DATA states accept taps.
		mFooterViewLoading.setClickable(state != 1);
		TextView text = (TextView) mFooterViewLoading.findViewById(R.id.property_loading);
		text.setVisibility(View.VISIBLE);
		// State 0 invites a tap and 1 shows loading; any other state shows the failure text.
		text.setText(state == 0 ? "点击载入更多..." : state == 1 ? "努力加载中..." : "获取数据失败");
		// The spinner shows only while loading.
		mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(state == 1 ? View.VISIBLE : View.GONE);
	}

	final void showReloadLayout(boolean show) {
		mReloadLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Whether pages after the one just shown hold more results. */
	final boolean moreDataAvailable() {
		// E.g. with pageId 2, pageSize 20 and totalCount 45, 40 < 45, so there is more; with
		// totalCount 40 there is none, and a totalCount of 0 always gives false.
		return pageId * pageSize < totalCount;
	}
}
