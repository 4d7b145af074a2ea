/*
 * Hosts a pull-to-refresh list of sounds fetched page by page. onActivityCreated reads id, type
 * and title from the arguments, wires the adapter and one listener object per event, registers a
 * player-status listener with LocalMediaService and starts the first refresh. onDestroyView
 * removes that registration and cancels any running load. The package-private fields are shared
 * state for those listener and task classes: pageId names the page to request and loadingNextPage
 * marks a load in flight.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundsNoLoginAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sounds of a focus image (type 7), page by page from m/focus_list; a row plays the list
 * from that sound. id and type arrive as strings.
 */
public class FocusSoundListFragment extends BaseActivityLikeFragment {
	PullToRefreshListView mListView;
	List<HotSoundModel> dataList = new ArrayList<HotSoundModel>();
	SoundsNoLoginAdapter mSoundsHotAdapter;
	MyAsyncTask mDataLoadTask;
	int pageId = 1;
	int pageSize = 20;
	/**
	 * The total reported by the server; it is 0 until a page arrives, so moreDataAvailable is
	 * false before then.
	 */
	int totalCount = 0;
	boolean loadingNextPage = false;
	String type, id;
	private View mNoNetLayout;
	private View mFooterView;
	private TingMediaPlayer.OnPlayerStatusUpdateListener mPlayerListener;

	/**
	 * Footer modes: HIDE_ALL removes the footer, MORE makes it a tap target, LOADING shows the
	 * spinner, and NO_DATA shows the failure text.
	 */
	enum FooterState {
		MORE, LOADING, NO_DATA, HIDE_ALL
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_findings_hot_sound, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			id = getArguments().getString("id");
			type = getArguments().getString("type");
			setTitleText(getArguments().getString("title"));
		}
		mListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshExpandableListView);
		mNoNetLayout = findViewById(R.id.no_net_layout);
		mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.view_list_view_loading, mListView, false);
		// Added before setAdapter, because on older Android versions a ListView rejects footers
		// added after its adapter is set.
		mListView.addFooterView(mFooterView);
		showFooterView(FooterState.HIDE_ALL);
		mSoundsHotAdapter = new SoundsNoLoginAdapter(mActivity, dataList);
		mSoundsHotAdapter.mHandler = new LoginHandler(this);
		mListView.setAdapter(mSoundsHotAdapter);
		mListView.setOnRefreshListener(new FocusSoundRefreshListener(this));
		mListView.setOnScrollListener(new FocusSoundScrollListener(this));
		mListView.setOnItemClickListener(new FocusSoundItemClickListener(this));
		mFooterView.setOnClickListener(new FocusSoundFooterClickListener(this));
		findViewById(R.id.reload_button).setOnClickListener(new FocusSoundRetryClickListener(this));
		mPlayerListener = new FocusSoundPlayerStatusListener(this);
		// The service may not exist yet; in that case no player listener is registered for this
		// view.
		if (LocalMediaService.getInstance() != null) {
			LocalMediaService.getInstance().setOnPlayerStatusUpdateListener(mPlayerListener);
		}
		// The first load is started by putting the list into its refresh state, not by calling
		// loadDataListData directly.
		mListView.toRefreshing();
	}

	@Override
	public void onDestroyView() {
		// Unregisters the same listener object that was registered in onActivityCreated, so the
		// service stops calling into views that are being destroyed.
		if (LocalMediaService.getInstance() != null) {
			LocalMediaService.getInstance().removeOnPlayerUpdateListener(mPlayerListener);
		}
		if (mDataLoadTask != null) {
			// cancel(true) asks to stop the running fetch while the views are torn down.
			mDataLoadTask.cancel(true);
		}
		super.onDestroyView();
	}

	final void loadDataListData() {
		// The started task is kept so that onDestroyView can cancel it.
		mDataLoadTask = new FocusSoundLoadTask(this).myexec();
	}

	final boolean moreDataAvailable() {
		// With pageSize 20 and totalCount 45, this is true for pageId 1 and 2 and false from
		// pageId 3 on.
		return pageId * pageSize < totalCount;
	}

	/** The no-network layout shows only while nothing is listed. */
	final void showReloadLayout(boolean show) {
		// Passing false always hides the layout; passing true while sounds are listed also hides
		// it, so the list stays visible.
		mNoNetLayout.setVisibility(show && dataList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only MORE makes the footer clickable, so the footer's click listener fires only in that
	 * state; HIDE_ALL leaves the text as it was.
	 */
	final void showFooterView(FooterState state) {
		TextView text = (TextView) mFooterView.findViewById(R.id.property_loading);
		mFooterView.setVisibility(state == FooterState.HIDE_ALL ? View.GONE : View.VISIBLE);
		mFooterView.setClickable(state == FooterState.MORE);
		// The spinner is visible only in the LOADING state.
		mFooterView.findViewById(R.id.property_footer_loading).setVisibility(
				state == FooterState.LOADING ? View.VISIBLE : View.GONE);
		if (state == FooterState.MORE) {
			text.setText("点击载入更多...");
		} else if (state == FooterState.LOADING) {
			text.setText("努力加载中...");
		} else if (state == FooterState.NO_DATA) {
			text.setText("获取数据失败");
		}
	}
}
