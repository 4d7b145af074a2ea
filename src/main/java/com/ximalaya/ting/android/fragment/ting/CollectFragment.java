/*
 * Shows the signed-in user's subscribed albums in a pull-to-refresh list with a paging footer.
 * onActivityCreated finds the list, then initData creates the footers, data list and adapter
 * before initListener attaches the listener classes. Those listeners receive this fragment and
 * share its fields, such as pageId, totalCount, loadingNextPage and the data list. onResume clears
 * the list when the logged-in user object has changed. loadData and onRefresh put the list into
 * its refreshing state, and loadDataListData starts CollectDataLoadTask or shows the offline
 * footer.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.AlbumOtherAdapter;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment
{

	PullToRefreshListView mListView;
	AlbumOtherAdapter mOtherAlbumAdapter;
	MyAsyncTask mDataLoadTask;
	private RelativeLayout mFooterViewLoading;
	List<AlbumModel> otherAlbumdataList;
	LinearLayout mEmptyView;
	/**
	 * Set while a further page is being fetched. onRefresh does nothing while it is true, and
	 * loadData only goes ahead anyway when isNeedRefresh is set.
	 */
	boolean loadingNextPage = false;
	int pageId = 1;
	int pageSize = 30;
	private LoginInfoModel user;
	int totalCount = 0;
	/**
	 * Static, so every instance shares it; loadData clears it once it has started a refresh.
	 */
	public static boolean isNeedRefresh = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_collect, container,false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mListView = (PullToRefreshListView) fragmentBaseContainerView.findViewById(R.id.listview);
		initData();
		initListener();
	}


	@Override
	public void onResume()
	{
		super.onResume();
		setPlayPath("play_Subscribe");
		// 判断用户有没有切换（已经切换的数据清掉重新加载数据）
		LoginInfoModel loginuser = UserInfoMannage.getInstance().getUser();
		// Users are compared by reference, so a different LoginInfoModel object for the same
		// account also clears the list.
		if (loginuser != null && (user == null || user != loginuser))
		{
			// Relies on initData having created otherAlbumdataList in onActivityCreated, which
			// runs before onResume.
			if (otherAlbumdataList.size() > 0)
			{
				otherAlbumdataList.clear();
				mOtherAlbumAdapter.notifyDataSetChanged();
			}
			loadingNextPage = false;
			user = UserInfoMannage.getInstance().getUser();
		}

	}

	/**
	 * 刷新列表
	 */
	public void loadData()
	{
		// Refreshes from page 1 only when the list is empty and no next page is loading, or when
		// isNeedRefresh forces it.
		if ((!loadingNextPage && otherAlbumdataList.size() == 0) || isNeedRefresh)// 避免加载重复的数据
		{
			isNeedRefresh = false;
			pageId = 1;
			mListView.toRefreshing();
		}
	}


	/**初始化数据*/
	private void initData()
	{
		user = UserInfoMannage.getInstance().getUser();
		// The empty view starts hidden and is handed to the adapter below. It is added as a footer
		// before the loading footer, so it sits above it.
		mEmptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_view_layout, mListView, false);
		mEmptyView.setVisibility(View.GONE);
		Button loginBtn = (Button) mEmptyView.findViewById(R.id.empty_view_btn);//去逛逛按钮
		loginBtn.setOnClickListener(new CollectFindingClickListener(this));
		mListView.addFooterView(mEmptyView);

		// 设置FootView的初始化、也就是下面的正在加载
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_list_view_loading, null);
		mListView.addFooterView(mFooterViewLoading);

		otherAlbumdataList = new ArrayList<AlbumModel>();
		mOtherAlbumAdapter = new AlbumOtherAdapter(getActivity(), otherAlbumdataList, mEmptyView, true);
		mListView.setAdapter(mOtherAlbumAdapter);

		// The footer stays hidden until a load reports its state.
		showFooterView(FooterState.HIDE_ALL);// 隐藏FootView
	}


	/**初始化点击事件监听器*/
	private void initListener()
	{
		mListView.setOnRefreshListener(new CollectRefreshListener(this));
		mFooterViewLoading.setOnClickListener(new CollectLoadMoreClickListener(this));
		mListView.setOnScrollListener(new CollectScrollListener(this));
		mListView.setOnItemClickListener(new CollectAlbumItemClickListener(this));
	}



	/**获取专辑数据，异步下载，线程任务CollectDataLoadTask*/
	final void loadDataListData()
	{
		if (ToolUtil.isConnectToNetwork(getActivity()))
		{
			// The running task is kept in mDataLoadTask.
			mDataLoadTask = new CollectDataLoadTask(this).myexec();
		}
		else
		{
			mListView.onRefreshComplete();
			showFooterView(FooterState.NO_CONNECTION);
		}
	}

	/**是否有更多数据*/
	final boolean moreSoundDataAvailable()
	{
		// Example: with pageSize 30 and totalCount 45, page 1 gives 30 < 45, so more exist; page 2
		// gives 60 < 45, which is false.
		if(pageId * pageSize < totalCount)return true;
		else return false;
	}

	/**FootView状态控制器*/
	enum FooterState{
		MORE,LOADING,NO_CONNECTION,HIDE_ALL,NO_DATA;
	}


	/***
	 * 控制底部FootView显示的状态
	 *
	 * @param state
	 * @return void
	 */
	public void showFooterView(FooterState state)
	{
		mListView.setFooterDividersEnabled(false);
		// The footer is made visible first, and only HIDE_ALL turns it back off at the end.
		mFooterViewLoading.setVisibility(View.VISIBLE);
		if (state == FooterState.MORE)
		{
			// MORE, NO_CONNECTION and NO_DATA keep the footer clickable, so a tap reaches
			// CollectLoadMoreClickListener; LOADING turns clicks off while a load runs.
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
		}
		else if (state == FooterState.LOADING)
		{
			mFooterViewLoading.setClickable(false);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
		}
		else if (state == FooterState.NO_CONNECTION)
		{
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
		}
		else if (state == FooterState.NO_DATA)
		{
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
		}
		else if (state == FooterState.HIDE_ALL)
		{
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
			mFooterViewLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh()
	{
		if (!loadingNextPage){
			// Jumps to the top before refreshing, and is skipped while a next page is loading.
			mListView.setSelection(0);
			mListView.toRefreshing();
		}
	}

}
