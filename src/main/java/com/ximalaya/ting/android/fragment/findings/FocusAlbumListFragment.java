/*
 * Shows albums in a pull-to-refresh grid, taking type, id and title from the fragment arguments.
 * Loads are delegated to FocusAlbumListLoadTask, which receives this fragment. Pull-down resets
 * pageId to 1 before loading, while pull-up loads with pageId unchanged. Tapping an album opens
 * AlbumActivity with its albumId, and without network a reload layout appears while the grid is
 * empty.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.album.AlbumActivity;
import com.ximalaya.ting.android.adapter.AlbumHotAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase.OnRefreshListener2;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public final class FocusAlbumListFragment extends BaseActivityLikeFragment{
	static final int MENU_SET_MODE = 0;
	/**
	 * pageId is 1-based and reset by pull-down and the reload button; pageSize is 16 albums per
	 * request.
	 */
	int totalCount=0;
	int pageId=1;
	int pageSize=16;
	AlbumHotAdapter mAdapter;
	List<HotAlbum> dataList;
	PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	String type;
	String id;
	MyAsyncTask mDataLoadTask;
	boolean loadingNextPage=false;
	private String title;
	private RelativeLayout noNetLayout;
	private ImageView goSetImageview;
	private Button reloadButton;
	private String category=null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle=getArguments();
		if(bundle!=null){

			type = bundle.getString("type");
			id=bundle.getString("id");
			title=bundle.getString("title");
			// A blank title leaves the title bar unchanged.
			if(!Utilities.isBlank(title)){
				setTitleText(title);
			}
			
			
		}
		// initData needs the views that onCreateView built; initListener then wires them.
		initData();
		 initListener();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_findings_hot_album, null);
		// initUi runs right after the root view is assigned, since its lookups search that view.
		initUi();
		return fragmentBaseContainerView;
	}
	
	
	
	private void initUi(){
		mPullRefreshGridView=(PullToRefreshGridView)findViewById(R.id.pull_refresh_grid);
		// The adapter and the item and scroll listeners attach to the inner GridView; the refresh
		// listener attaches to the wrapper.
		mGridView=mPullRefreshGridView.getRefreshableView();
		noNetLayout = (RelativeLayout)findViewById(R.id.no_net_layout);
		goSetImageview=(ImageView)findViewById(R.id.go_set_imageview);
		reloadButton = (Button)findViewById(R.id.reload_button);
		
	}
	
	
	/**
	 * 初始化数据：设置adapter，开始刷新并加载第一页数据。
	 */
	private void initData(){
		dataList = new ArrayList<HotAlbum>();
		mAdapter=new AlbumHotAdapter(mActivity, dataList);
		mGridView.setAdapter(mAdapter);
		// The refresh indicator appears after 150 ms, while the first load starts at once below.
		mPullRefreshGridView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshGridView.toRefreshing();
			}
		}, 150);//==刷新
		
		loadDataListData();
		
	
	}
	
	
	private void initListener(){
		mPullRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				
				mPullRefreshGridView.setLastUpdatedLabel(ToolUtil.getFriendlyTimeStr(System.currentTimeMillis()));
				pageId=1;
				loadDataListData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				loadDataListData();
				
			}
		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Ignores taps on positions that have no album, including an empty list.
				if(dataList==null||dataList.size()==0||position>=dataList.size()||position<0){
					return;
				}
				Intent intent=new Intent(mCon,AlbumActivity.class);
				intent.putExtra("albumId", dataList.get(position).albumId);
				startActivity(intent);
				
			}
		});
		
		mGridView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is marked busy only while the grid is flinging.
				if(scrollState==OnScrollListener.SCROLL_STATE_FLING){
					mAdapter.setBusy(true);
				}else{
					if(mAdapter.isBusy()){
						mAdapter.setBusy(false);
					}					
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			
		});
		
		
		reloadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets paging and the total before loading again; the current rows are redrawn
				// until new data arrives.
				pageId=1;
				totalCount=0;
				loadDataListData();
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	
	final void loadDataListData() {
		if (ToolUtil.isConnectToNetwork(mCon)) {
			// Each call starts a new task and keeps it in mDataLoadTask.
			mDataLoadTask = new FocusAlbumListLoadTask(this).myexec();
		}else{
			mPullRefreshGridView.onRefreshComplete();
			showReloadLayout(true);
			showToast("无网络数据");
		}
	}
	
	final void showReloadLayout(boolean showReloadLayout){
		// The no-network layout shows only when asked for and the grid has no albums.
		if(showReloadLayout&&(null==dataList||0==dataList.size())){
			noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
		}else{
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}
}
