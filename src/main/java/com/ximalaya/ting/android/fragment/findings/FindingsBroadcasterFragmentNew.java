/*
 * Shows the personal broadcaster page as a pull-to-refresh list of FindingsBroadcasterItemModel
 * groups, titled by the type argument. Setup runs in this order: read the type, bind the views,
 * create the adapter over list, start a load, then attach listeners that each receive this
 * fragment. loadDataListData sends one GET to explore_user_list with no parameters. loadUserInfo
 * can then ask mobile/user/relation about up to three uids per group and passes those same groups
 * to its callback. The reload layout depends on list, the collection the adapter shows.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.FindingsBroadcasterNewAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemModel;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.filter.ViewGridMenu;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新个人电台
 * 
 */
public final class FindingsBroadcasterFragmentNew extends BaseActivityLikeFragment {
	static final int MENU_SET_MODE = 0;
	
	PullToRefreshListView mListView;

	FindingsBroadcasterNewAdapter mAdapter;
	List<Broadcaster> dataList;
	/**
	 * The groups the adapter renders; showReloadLayout checks this list, not dataList, for
	 * emptiness.
	 */
	List<FindingsBroadcasterItemModel> list;

	MyAsyncTask mDataLoadTask;

	int totalCount = 0;
	int pageId = 1;
	int pageSize = 16;

	boolean loadingNextPage = false;

	PopupWindow popupWindow;
	View popupBg;
	ViewGridMenu viewGridMenu;

	private RelativeLayout noNetLayout;// 无网络状态
	private ImageView goSetImageview;// 前去设置
	private Button reloadButton;// 重新加载按钮
	View top_bar;

	/**
	 * Private here, so only updateTitle reads it to choose between the two titles.
	 */
	private int type = 0;// 0为个人电台，其他为新晋播主
	String category = null;

	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_findings_broadcaster, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mCon is set before initUi because the ViewGridMenu built there takes it as its context.
		mCon = getActivity();
		if (getArguments() != null && getArguments().containsKey("type")) {
			type = getArguments().getInt("type", 0);
		}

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
			// Cancelling the task keeps it from delivering into destroyed views; references are
			// cleared before super.
			mDataLoadTask.cancel(true);
			mDataLoadTask = null;
		}
		super.onDestroyView();
	}

	private void initUi() {
		mListView =  (PullToRefreshListView) findViewById(R.id.listview);
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);
		popupBg = findViewById(R.id.popup_bg);
		viewGridMenu = new ViewGridMenu(mCon,0);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		top_bar = findViewById(R.id.top_bar);
	}

	/** 数据请求 */
	private void initData() {
		list = new ArrayList<FindingsBroadcasterItemModel>();
		// The adapter is bound to the empty list before the first response fills it.
		mAdapter = new FindingsBroadcasterNewAdapter(mActivity, list,progressBar);
		mListView.setAdapter(mAdapter);

		// 延时150ms
		mListView.postDelayed(new NewBroadcasterInitRunnable(this), 150);

		// 获取数据
		loadDataListData();

		// 设置标题
		updateTitle();
		topTextView.setCompoundDrawablePadding(ToolUtil.dp2px(mCon, 5));
		topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.title_bar_down, 0);

	}

	final void updateTitle() {
		if (type == 0) {
			setTitleText("个人电台");
		} else {
			setTitleText("新晋播主");
		}
	}

	private void initListener() {
		viewGridMenu.setOnSelectListener(new NewBroadcasterFilterSelectListener(this));
		topTextView.setOnClickListener(new NewBroadcasterTitleClickListener(this));
		mListView.setOnRefreshListener(new NewBroadcasterRefreshListener(this));
		mListView.setOnItemClickListener(new NewBroadcasterItemClickListener(this));
		mListView.setOnScrollListener(new NewBroadcasterScrollListener(this));
		reloadButton.setOnClickListener(new NewBroadcasterReloadClickListener(this));
	}

	final void loadDataListData() {
		// Marked as loading before the request goes out, and the no-network layout is hidden while
		// the request runs.
		loadingNextPage = true;
		showReloadLayout(false);
		// The request carries no page, size or category, so pageId, pageSize and category are not
		// sent by this method.
		RequestParams params = new RequestParams();
		HttpClientManager.getInstance().get("m/explore_user_list", params,new BroadcasterListCallback(this));
	}



	/**
	 * 获取个人电台的相关数据
	 */
	final void loadUserInfo(List<FindingsBroadcasterItemModel> list) {
		// Stays null when list is empty, which lets the check below skip the request.
		StringBuilder uids = null;
		// Each model adds its first three uids (or fewer), and models are separated by commas.
		// Example: [1,2,3] and [4,5,6] give "1,2,3,4,5,6".
		for (FindingsBroadcasterItemModel model : list) {
			if (uids == null) {
				uids = new StringBuilder();
			} else {
				uids.append(",");
			}
			if(model.list !=null){
				// A group with more than three members contributes only its first three uids; a
				// group of five adds indices 0 to 2.
				for (int i = 0; i < model.list.size() && i < 3; i++) {
					uids.append(i == 0 ? "" : ",").append(model.list.get(i).uid);
				}
			}
		}
		// No request is sent when nothing was collected; the callback is given the same groups
		// that supplied the uids.
		if (uids != null && !"".equals(uids.toString())) {
			RequestParams params = new RequestParams();
			params.put("uids", uids);
			HttpClientManager.getInstance().get("mobile/user/relation", params,new UserRelationCallback(this,list));
		}
	}

	final void showReloadLayout(boolean show) {
		// The layout is shown only when asked to and no group is loaded; with groups present it is
		// hidden whatever show is.
		if (show && (list == null || list.size() == 0)) {
			noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
		} else {
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}

}
