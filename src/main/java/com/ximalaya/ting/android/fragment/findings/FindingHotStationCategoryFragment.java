/*
 * Shows personal station categories in an expandable list with a loading footer, loading pages
 * from "m/explore_user_index" through StationCategoryCallback. onResume resets to page 1 and calls
 * loadData, and moreDataAvailable compares the page id with the last known page. loadFollowStatus
 * sends every loaded station's uid to ask for follow status. showFooterView and setFooterViewText
 * switch the footer between its more, loading, error and hidden states.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.HotStationAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.broadcast.StationCategory;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;

public class FindingHotStationCategoryFragment extends BaseActivityLikeFragment {
	ArrayList<StationCategory> mCategorys = new ArrayList<StationCategory>();
	HotStationAdapter mAdapter;
	ExpandableListView mListView;
	
	int mPageId = 1;
	/**
	 * mMaxPageId starts at 0, so until some code sets it moreDataAvailable returns false for page
	 * 1.
	 */
	int mMaxPageId;
	
	boolean mIsLoading = false;
	private ImageView mEmptyView;
	private RelativeLayout mFooterViewLoading;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		
		setTitleText("个人电台");
	}
	
	final boolean moreDataAvailable() {
		// The check is inclusive: with mMaxPageId 3, pages 1 to 3 count as available and page 4
		// does not.
		return mPageId <= mMaxPageId;
	}

	private void initView() {
		mListView = (ExpandableListView) findViewById(R.id.finding_hot_list);
		
		mEmptyView = (ImageView) findViewById(R.id.empty_view);
		
		// The footer is inflated with mCon, while the spacer uses mActivity.
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(mCon).inflate(R.layout.view_list_view_loading, null);
		
		// Both footers are added before setAdapter, because ListView needs footers added before
		// the adapter is set on older platform versions. The loading footer starts hidden.
		mListView.addFooterView(mFooterViewLoading);
		showFooterView(FooterView.HIDE_ALL);
		View _View = new View(mActivity);
		// A blank 70dp footer is added so the last rows can scroll above anything that overlaps
		// the bottom of the list.
		_View.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dp2px(mActivity,70)));
		
		mListView.addFooterView(_View);
		
		mAdapter = new HotStationAdapter(this, mListView, mCategorys);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnGroupClickListener(new StationGroupClickListener(this));
		mListView.setOnItemClickListener(new StationItemClickListener(this));
		mListView.setOnScrollListener(new StationScrollListener(this));
		mFooterViewLoading.setOnClickListener(new StationReloadClickListener(this));
		
	}

	final void loadData() {
		// loadData only reads mIsLoading and never sets it here.
		if (mIsLoading) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("page", "" + mPageId);
		HttpClientManager.getInstance().get("m/explore_user_index", params, new StationCategoryCallback(this));
	}

	final void loadFollowStatus() {
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		// No request is made when no user is logged in.
		if (user != null) {
			RequestParams params = new RequestParams();
			params.put("uid", "" + user.uid);
			StringBuilder sb = new StringBuilder();
			for (StationCategory sc : mCategorys) {
				// Null categories and categories with a null station list are skipped. Uids are
				// joined with a trailing comma, for example "12,34,".
				if (sc == null || sc.list == null) {
					continue;
				}
				for (StationModel sm : sc.list) {
					sb.append(sm.uid).append(",");
				}
			}
			params.put("uids", sb.toString());
			HttpClientManager.getInstance().get("m/follow_status", params, new StationFollowStatusCallback(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.frg_finding_hot_station, null);
		return fragmentBaseContainerView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mPageId = 1;
		loadData();
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	
	public enum FooterView{MORE,LOADING,NO_CONNECTION,HIDE_ALL,NO_DATA};
	
	public void showFooterView(FooterView pFooterView){
		// The footer is first made visible; only HIDE_ALL hides it again below.
		mListView.setFooterDividersEnabled(false);
		mFooterViewLoading.setVisibility(View.VISIBLE);
		
		// MORE, NO_CONNECTION and NO_DATA leave the footer clickable so a tap can retry; LOADING
		// makes it not clickable, and it is the only state that shows the progress view.
		if(pFooterView == FooterView.MORE){
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
		}else if(pFooterView == FooterView.LOADING){
			mFooterViewLoading.setClickable(false);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
		}else if(pFooterView == FooterView.NO_CONNECTION){
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
		}else if(pFooterView == FooterView.NO_DATA){
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
		}else if(pFooterView == FooterView.HIDE_ALL){
			// HIDE_ALL hides both child views and the footer itself; clickable is set true but
			// does nothing while the footer is hidden.
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
			mFooterViewLoading.setVisibility(View.GONE);
		}
	}
	
	public void setFooterViewText(String text){
		// This shows the footer with a custom message, non-clickable and without progress. The
		// ""+text concatenation makes a null text appear as "null".
		mFooterViewLoading.setVisibility(View.VISIBLE);
		mFooterViewLoading.setClickable(false);
		mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
		mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
		((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText(""+text);
	}

}
