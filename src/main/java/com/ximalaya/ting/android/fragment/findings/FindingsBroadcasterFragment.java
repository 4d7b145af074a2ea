/*
 * Shows personal broadcasters in a pull-to-refresh grid, titled by the type argument as personal
 * stations or new broadcasters. onActivityCreated reads the type, binds the views, creates the
 * adapter over dataList and starts the first load, then wires the title menu, refresh, item,
 * scroll and reload listeners, each of which receives this fragment. Loading runs in
 * BroadcasterDataLoadTask when the network is up. Otherwise the pull animation is stopped and the
 * no-network layout appears if nothing is loaded yet. onDestroyView cancels that task and drops
 * the adapter, list and menu references.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.FindingsBroadcasterAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.filter.ViewGridMenu;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人电台
 * 
 */
public final class FindingsBroadcasterFragment extends BaseActivityLikeFragment   {
	static final int MENU_SET_MODE = 0;
	
	PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;

	FindingsBroadcasterAdapter mAdapter;
	List<Broadcaster> dataList;
	MyAsyncTask mDataLoadTask;

	/**
	 * Pages start at 1 and hold 16 items; these package-private fields can be read and updated by
	 * the task and listener classes that receive this fragment.
	 */
	int totalCount = 0;
	int pageId = 1;
	int pageSize = 16;

	boolean loadingNextPage = false;

	PopupWindow popupWindow;
	View popupBg;
	ViewGridMenu viewGridMenu ;

	private RelativeLayout noNetLayout;//无网络状态
	private ImageView goSetImageview;//前去设置
	private Button reloadButton;//重新加载按钮
	View top_bar;

	int type = 0;//0为个人电台，其他为新晋播主
	String category = null;
	private ProgressBar progressBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_findings_hot_album, null);
		return fragmentBaseContainerView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mCon is set before initUi because the ViewGridMenu built there takes it as its context.
		mCon = getActivity();
		// type is read only when the key exists, so without it the value stays 0 and the title is
		// personal stations.
		if (getArguments() != null && getArguments().containsKey("type")) {
			type = getArguments().getInt("type", 0);
		} 
		
		// initUi must run first: initData needs mGridView, and initListener needs viewGridMenu and
		// reloadButton.
		initUi();
		initData();
		initListener();
	}
	
	@Override
	public void onDestroyView() {	
		mAdapter = null;
		dataList = null;
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(null);
			popupWindow = null;
		}
		if (viewGridMenu != null) {
			viewGridMenu.setOnSelectListener(null);
			viewGridMenu = null;
		}
		if (mDataLoadTask != null) {
			// Cancelling with interrupt keeps a running load from delivering into views that are
			// being torn down; references are cleared before super.
			mDataLoadTask.cancel(true);
			mDataLoadTask = null;
		}
		super.onDestroyView();
	}
	
	private void initUi() {
		mPullRefreshGridView =  (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);
		popupBg = findViewById(R.id.popup_bg);
		viewGridMenu = new ViewGridMenu(mCon, 0);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		top_bar = findViewById(R.id.top_bar);
	}

	/** 数据请求 */
	private void initData(){
		dataList = new ArrayList<Broadcaster>();
		// The adapter is bound to the empty list before the first load fills it.
		mAdapter = new FindingsBroadcasterAdapter(mActivity, dataList, progressBar);
		mGridView.setAdapter(mAdapter);
		
		//延时150ms
		mPullRefreshGridView.postDelayed(new InitGridRunnable(this), 150);
		
		//获取数据
		loadDataListData();
		
		//设置标题
		updateTitle();
		topTextView.setCompoundDrawablePadding(ToolUtil.dp2px(mCon, 5));
		topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_down, 0);
	}

	final void updateTitle(){
		if(type == 0){
			setTitleText("个人电台");
		}else{
			setTitleText("新晋播主");
		}
	}


	private void initListener(){
		
		viewGridMenu.setOnSelectListener(new BroadcasterFilterSelectListener(this));

		topTextView.setOnClickListener(new BroadcasterTitleClickListener(this));
		mPullRefreshGridView.setOnRefreshListener(new BroadcasterRefreshListener(this));
		mGridView.setOnItemClickListener(new BroadcasterItemClickListener(this));
		mGridView.setOnScrollListener(new BroadcasterScrollListener(this));
		reloadButton.setOnClickListener(new BroadcasterReloadClickListener(this));
	}


	final void loadDataListData() {
		if (ToolUtil.isConnectToNetwork(mCon)) {
			// The task is kept so onDestroyView can cancel it.
			mDataLoadTask = new BroadcasterDataLoadTask(this).myexec();
		} else {
			// Ends the pull-to-refresh animation, since no task runs on this path to end it.
			mPullRefreshGridView.onRefreshComplete();
			showReloadLayout(true);
			showToast("无网络数据");
		}
	}

	final void showReloadLayout(boolean show){
		// With 10 broadcasters already shown and no network, the grid stays and only the toast
		// appears; the layout shows only when nothing is loaded.
		if(show && (dataList == null || dataList.size() == 0)){
			noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
		}else{
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}
	
}
