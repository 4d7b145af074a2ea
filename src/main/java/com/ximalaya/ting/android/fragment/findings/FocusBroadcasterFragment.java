/*
 * Shows a pull-to-refresh grid of broadcasters for a type and id, both passed as strings in the
 * arguments. onCreateView inflates the layout and looks up the views through initUi;
 * onActivityCreated then reads the arguments, builds the adapter over dataList, starts loading and
 * wires the listeners. That order matters because initData uses mGridView and progressBar, which
 * initUi assigns. Loading runs FocusBroadcasterLoadTask when a network is present; otherwise it
 * ends the refresh and shows the reload layout while the grid is empty. The listeners and the task
 * receive the fragment and share its package-visible paging fields.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.FindingsBroadcasterAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public final class FocusBroadcasterFragment extends BaseActivityLikeFragment {
	private RelativeLayout noNetLayout;
	/**
	 * Both values stay null when no arguments are given.
	 */
	String type,id;
	
	private ImageView goSetImageview;
	private Button reloadButton;
	private ProgressBar progressBar;
	private String title;
	
	PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	FindingsBroadcasterAdapter mAdapter;
	
	List<Broadcaster> dataList;
	
	
	static final int MENU_SET_MODE = 0;
	MyAsyncTask mDataLoadTask;
	/**
	 * Paging state read by the task and scroll listener: pages start at 1 and hold 16 items.
	 */
	int totalCount = 0;

	int pageId = 1;
	int pageSize = 16;

	boolean loadingNextPage = false;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if(getArguments() != null){
			type = getArguments().getString("type");
			id = getArguments().getString("id");
			title = getArguments().getString("title");
		}
		
		initData();
		initListener();
		
		// A blank or missing title leaves the existing title text unchanged.
		if(!Utilities.isBlank(title)){
			setTitleText(title);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(
				R.layout.act_findings_hot_album, null);
		initUi();
		return fragmentBaseContainerView;
	}
	
	
	/**
	 * 初始化Ui控件
	 */
	private void initUi() {
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		
		noNetLayout =(RelativeLayout)findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView)findViewById(R.id.go_set_imageview);
		reloadButton =(Button)findViewById(R.id.reload_button);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
	}
	
	/**
	 * 初始化一些变量
	 */
	private void initData() {
		// dataList is the list the adapter renders, so items must be added to this same instance.
		dataList = new ArrayList<Broadcaster>();
		mAdapter = new FindingsBroadcasterAdapter(mActivity,dataList, progressBar);
		mGridView.setAdapter(mAdapter);
		
		// Schedules an auto-refresh 150 ms later and also starts a load straight away, so two
		// loads can be requested at startup.
		mPullRefreshGridView.postDelayed(new FocusBroadcasterAutoRefresh(this), 150);
		//加载数据
		loadDataListData();
	}
	
	private void initListener() {
		
		mPullRefreshGridView.setOnRefreshListener(new FocusBroadcasterRefreshListener(FocusBroadcasterFragment.this));
		mGridView.setOnItemClickListener(new FocusBroadcasterItemClickListener(FocusBroadcasterFragment.this));
		mGridView.setOnScrollListener(new FocusBroadcasterScrollListener(FocusBroadcasterFragment.this));
		reloadButton.setOnClickListener(new FocusBroadcasterRetryClickListener(FocusBroadcasterFragment.this));
	}

	
	/**
	 * 装数据
	 */
	final void loadDataListData() {
		// The running task is kept in mDataLoadTask; it is replaced only when a network is
		// available.
		if(ToolUtil.isConnectToNetwork(mCon))
			mDataLoadTask = new FocusBroadcasterLoadTask(FocusBroadcasterFragment.this).myexec();
		else{
			//网络未连接下
			mPullRefreshGridView.onRefreshComplete();
			// The reload layout appears only if nothing is loaded yet; a grid that already has
			// items stays visible and only the toast is shown.
			showReloadLayout(true);
			showToast("无网络数据");
		}
	}
	
	
	/**
	 * 显示或隐藏无网络时的重新加载布局
	 */
	final void showReloadLayout(boolean show) {
		// With show true the layout appears only when dataList is null or empty, for example 5
		// loaded items still hide it; show false always hides it.
		if ( show && (dataList == null || dataList.size() == 0)) {
			noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
		}else{
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}
	
}
