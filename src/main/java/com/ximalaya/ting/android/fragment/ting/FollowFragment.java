/*
 * Shows the logged-in user's feed of followed accounts in a pull-to-refresh list, with an optional
 * auto-swapping ad header, a group filter popup and a footer that reports the paging state. Setup
 * in onActivityCreated builds the footers and adapter, shows the feed cached for the current user
 * id, and hooks the listeners; onResume resets paging when the user object has changed and starts
 * a refresh, and requests go out through loadDataListData. The fields type, timeLine, groupId and
 * loadingNextPage together describe the current request and are shared with the helper listener
 * classes. onDestroyView writes the list back to the per-user cache and detaches the ad timer and
 * player listeners.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.FeedAdapter;
import com.ximalaya.ting.android.dialog.FollowUpdateToast;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.ad.FeedAd;
import com.ximalaya.ting.android.model.feed.FeedModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.SharedPreferencesUserUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.filter.ViewFollowMenu;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;
import com.ximalaya.ting.android.view.viewpager.ViewPagerInScroll;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/*
 * 关注动态的Fragment
 */
public class FollowFragment extends BaseFragment implements LocalMediaService.OnPlayServiceUpdateListener{

	PullToRefreshListView mListView;
	FeedAdapter mFeedAdapter;
	List<FeedModel> dataList;
	LinearLayout mEmptyView;
	/** 列表底部显示加载状态的footer */
	private RelativeLayout mFooterViewLoading;
	
	FooterState footerViewNow;
	
	private ViewFollowMenu viewMenu;
	PopupWindow popupWindow;
	View popupBg;
	
	View topTextView;
	
	/**
	 * Set to true when a feed request is sent; while it is true, onResume and onRefresh do not
	 * start another refresh.
	 */
	boolean loadingNextPage = false;
	
	/**
	 * Paging cursor: empty for a first-page request, otherwise the timeLine of the last loaded
	 * item, sent as the timeLine parameter.
	 */
	public String timeLine = "";
	
	/**
	 * 0 asks for the first page and clears the cursor; any other value makes loadDataListData page
	 * on from the last item in dataList. The value is also sent as the type parameter.
	 */
	int type = 0 ;

	//当前的分组
	int groupId = -2;
	
	FollowUpdateToast followUpdateToast;
	
	private LoginInfoModel user ;
	/**
	 * Number of items asked for per request, sent as pageSize.
	 */
	int pageSize = 15;
	
	Handler mHandler;
	
	// ads related
	static final int ADS_SWAP_TIME = 10000;
	private View mHeaderAdsView;
	ViewPagerInScroll mAdsPager;
	CirclePageIndicator mAdsIndicator;
	ImageView mCloseAds;
	FragmentPagerAdapter mAdsPagerAdapter;
	List<FeedAd> mFeedAds = new ArrayList<FeedAd>();

	/**
	 * A single Runnable instance, so that startAutoSwapAds and stopAutoSwapAds post and remove the
	 * same object; removeCallbacks only matches this exact instance.
	 */
	private Runnable mAutoSwapAdsTask = new AutoSwapAdsTask(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_follow, container, false);
		return fragmentBaseContainerView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		popupBg = fragmentBaseContainerView.findViewById(R.id.popup_bg);
		 viewMenu = new ViewFollowMenu(getActivity());
		 mListView = (PullToRefreshListView) fragmentBaseContainerView.findViewById(R.id.listview);
		// Kept so onResume can compare it by reference and detect a change of login.
		user = UserInfoMannage.getInstance().getUser() ;
		mHandler = new Handler();
		if(AppConstants.adsEnabled){
			initAdsHeader();
			startAutoSwapAds();
		}
		// initData must run before initListener, which sets a click listener on the loading footer
		// that initData creates.
		initData();
		initListener();
		registerListener();
	}
	private void startAutoSwapAds(){
		// Posts a single run ADS_SWAP_TIME (10000 ms) later; any repeat is up to the task itself.
		mHandler.postDelayed(mAutoSwapAdsTask, ADS_SWAP_TIME);

	}
	private void stopAutoSwapAds(){
		mHandler.removeCallbacks(mAutoSwapAdsTask);

	}
	final void removeAdsHeader(){
		// The timer is stopped first, so no swap is pending once the header has left the list.
		stopAutoSwapAds();
		mListView.removeHeaderView(mHeaderAdsView);
	}

	private void initAdsHeader(){
		mHeaderAdsView = View.inflate(mCon, R.layout.layout_list_header_ads, null);
		// The header keeps a 600:120 (5:1) ratio to the screen width less 10 dp per side; e.g. a
		// 1080 px screen at density 3 gives 1080 - 2*30 = 1020 and a height of 1020*120/600 = 204
		// px.
		int clientWidth = ToolUtil.getScreenWidth(getActivity()) - ToolUtil.dp2px(getActivity(),10f)*2;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(clientWidth * 120) / 600);
		mHeaderAdsView.setLayoutParams(lp);
		mAdsPager = (ViewPagerInScroll)mHeaderAdsView.findViewById(R.id.pager_ad);
		mAdsPager.setDisallowInterceptTouchEventView((ViewGroup) mAdsPager.getParent());
		mAdsIndicator = (CirclePageIndicator) mHeaderAdsView.findViewById(R.id.indicator_dot);
		mCloseAds = (ImageView)mHeaderAdsView.findViewById(R.id.close_ads);
		mAdsPagerAdapter = new AdsPagerAdapter(getFragmentManager(), mFeedAds);
		mAdsPager.setAdapter(mAdsPagerAdapter);
		mAdsIndicator.setViewPager(mAdsPager);
		// Added here, before initData calls setAdapter, which older ListView versions require for
		// header views.
		mListView.addHeaderView(mHeaderAdsView);
		mCloseAds.setOnClickListener(new CloseAdsClickListener(this));
	}
	
	private void initData() {
		dataList = new ArrayList<FeedModel>();
		mEmptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_view_layout, mListView,false);
		((TextView)mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有关注的人哦");
		((TextView)mEmptyView.findViewById(R.id.empty_view_message)).setText("想定制你的专属电台？");
		Button button = (Button) mEmptyView.findViewById(R.id.empty_view_btn);
		button.setText("去看看推荐电台");
		button.setOnClickListener(new EmptyViewButtonClickListener(this));
		// The empty-state view is a list footer, added ahead of the loading footer, so it sits
		// above it.
		mListView.addFooterView(mEmptyView);
		
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_list_view_loading, null);
		mListView.addFooterView(mFooterViewLoading);
		// The loading footer starts hidden and appears only after a state other than HIDE_ALL is
		// set.
		showFooterView(FooterState.HIDE_ALL);
		
		mFeedAdapter = new FeedAdapter(getActivity(), dataList);
		mListView.setAdapter(mFeedAdapter);
		// The feed saved in onDestroyView shows until the refresh in onResume brings the new one.
		loadingDataFromSharedPreference();
		if(AppConstants.adsEnabled){
			// Ads are requested once per view creation, and only when ads are enabled.
			new FetchAdsTask(this).myexec();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setPlayPath("play_feed");
		
		if (UserInfoMannage.getInstance().getUser() != null){
			// Reference comparison: a null cached user or a different LoginInfoModel object, even
			// for the same account, clears the list and resets paging and the filter.
			if (user == null || user != UserInfoMannage.getInstance().getUser()) {
				if (dataList.size() > 0) {
					dataList.clear();
					mFeedAdapter.notifyDataSetChanged();
				}
				type = 0;
				loadingNextPage = false;
				user = UserInfoMannage.getInstance().getUser();
				
				// topTextView is only set after the group popup has been opened, so only then are
				// the label and groupId reset to all groups; the cast assumes showPopupWindow was
				// given a RadioButton.
				if(topTextView != null){
					((RadioButton) topTextView).setText("全部");
					groupId = -2;
				}
			}
			// Refreshes only when at the first page and no request is in flight, so a user who is
			// paging keeps the list.
			if(type==0 && !loadingNextPage){
				mListView.toRefreshing();
			}
		}
		
	}
	
	@Override
	public void onPause() {
		// The pending update toast is cancelled so it does not stay on screen after the fragment
		// leaves.
		if(followUpdateToast != null){
			followUpdateToast.cancel();
			Logger.log("followUpdateToast.cancel()");
		}
		super.onPause();
	}
	
	private void initListener() {
		viewMenu.setOnSelectListener(new MenuSelectListener(this));
		
		mListView.setOnRefreshListener(new RefreshListener(this));
		mListView.setOnItemClickListener(new FeedItemClickListener(this));
		mFooterViewLoading.setOnClickListener(new FooterClickListener(this));
		mListView.setOnScrollListener(new FeedScrollListener(this));
	}

	
	public void showPopupWindow(View v){
		topTextView = v ;
			// Built once and reused; later calls only refresh the group list and show the popup
			// again below the given view.
			if(popupWindow == null){
				popupWindow = new PopupWindow(viewMenu,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
			}
			viewMenu.updateFollowGroup();
		    popupWindow.showAsDropDown(topTextView);
		    topTextView.setBackgroundResource(R.drawable.follow_up_pressed);
		    // The PopupShowRunnable is posted on popupBg to run 200 ms after the popup is shown.
		    popupBg.postDelayed(new PopupShowRunnable(this), 200);
		    popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}
	
	/**
	 * 更新ListView footerView的状态
	 */
	@SuppressWarnings("deprecation")
	final void showFooterView(FooterState state){
		// HIDE_ALL hides the whole footer; every other state shows it with a text. Only LOADING
		// shows the progress view and makes the footer unclickable.
		footerViewNow = state;
		mListView.setFooterDividersEnabled(false);
		
		mFooterViewLoading.setVisibility(View.VISIBLE);
		if(state == FooterState.MORE) {
			// MORE, NO_CONNECTION and NO_DATA leave the footer clickable, so taps reach
			// FooterClickListener.
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
		} else if (state == FooterState.LOADING) {
			mFooterViewLoading.setClickable(false);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
		} else if (state == FooterState.NO_CONNECTION) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
		}
		else if (state == FooterState.NO_DATA) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
		}
		else if (state == FooterState.HIDE_ALL) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
			mFooterViewLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * 关注记录正文
	 */
	final void loadDataListData() {
		if (!UserInfoMannage.hasLogined()) {
			// Without a login no request is made, and the refresh animation is ended here so it
			// does not keep running.
			mListView.onRefreshComplete();
			return;
		}

		// Set before sending, so that onResume and onRefresh do not start a second request.
		loadingNextPage = true;
		
		noReadNum = 0;
		RequestParams params = new RequestParams();
		params.put("pageSize", ""+pageSize);
		// -2 means no group filter and the groupID parameter is left out; any other id is sent,
		// e.g. groupId 5 sends groupID=5.
		if (groupId!=-2) {
			params.put("groupID", ""+groupId);
		}
		
		if (type==0) {
			timeLine = "";
		}
		else {
			// Precondition: with type not 0, dataList must hold at least one item, since the
			// cursor is read from its last entry.
			timeLine = dataList.get(dataList.size() - 1).timeLine;
			params.put("timeLine",   timeLine + "");
		}
		params.put("type", "" + type);
		HttpClientManager.getInstance().get("mobile/feed/groupContent", params,
				new GroupContentCallback(this));
	}

	/** 本地缓存(上次的用户的数据) */
	final void loadingDataFromSharedPreference() {
		// Only an empty list is filled, and only for a logged-in user, so cached items never mix
		// with loaded ones; the cache is read from preferences scoped by the user's uid.
		if(dataList != null && UserInfoMannage.hasLogined() && dataList.size()==0){
			SharedPreferencesUserUtil spfu = SharedPreferencesUserUtil.getInstance(getActivity(), ""+UserInfoMannage.getInstance().getUser().uid);
			String followingDataJson = spfu.getString("following_data");
			try {
				List<FeedModel> followingDataList = JSON.parseArray(followingDataJson,FeedModel.class);
				dataList.addAll(followingDataList);
				mFeedAdapter.notifyDataSetChanged();
			} catch (Exception e) {}
		}
	}


	@Override
	public void onDestroyView() {
		viewMenu.finish();
		if(UserInfoMannage.hasLogined()){
			//保存最新的的关注记录到本地
			String data = JSON.toJSONString(dataList);
			SharedPreferencesUserUtil spfu = SharedPreferencesUserUtil.getInstance(getActivity(), ""+UserInfoMannage.getInstance().getUser().uid);
			spfu.saveString("following_data", data);
		}
		if(AppConstants.adsEnabled)
			stopAutoSwapAds();
		unRegisterListener();
		super.onDestroyView();
	}
	
	private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;
	
	private void registerListener() {
		LocalMediaService soundPlayService = LocalMediaService.getInstance();
		if (soundPlayService != null) {
			soundPlayService.setOnPlayServiceUpdateListener(this);
			// Created once and reused, so unRegisterListener removes the same object that was
			// registered.
			if (mOnPlayerStatusUpdateListener == null)
				mOnPlayerStatusUpdateListener = new PlayerStatusListener(this);
			soundPlayService.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}

	private void unRegisterListener() {
		LocalMediaService soundPlayService = LocalMediaService.getInstance();
		if (soundPlayService != null) {
			soundPlayService.removeOnPlayServiceUpdateListener(this);
			soundPlayService.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}
	@Override
	public void onSoundChanged(int playModelIndex) {
		if (mFeedAdapter != null) {
			mFeedAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onSoundInfoChanged(int indexInModel,SoundInfo sound) {
		if (indexInModel >= 0 && sound != null && indexInModel < dataList.size()) {
			// Besides the bounds check above, the item's first data entry must carry the changed
			// track, so an index that no longer points at that sound is ignored; datas is assumed
			// to be non-empty.
			if(dataList.get(indexInModel).datas.get(0).toTid==sound.trackId&& mFeedAdapter != null) {
				FeedModel sm = dataList.get(indexInModel);
				sm.datas.get(0).isLike = sound.is_favorited;
				sm.datas.get(0).likes = sound.favorites_counts;
				mFeedAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onPlayCanceled() {}
	
	
	
	
	/** 转播成功的回调 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A requestCode and resultCode of 1 mark a successful relay; isAdded skips the result when
		// the fragment is detached.
		if(isAdded() && requestCode == 1 && resultCode == 1){
			// The default of -1 fails the bounds check below, so a result without a position
			// changes nothing.
			int position = data.getIntExtra("position", -1);
			long trackId = data.getLongExtra("trackId", 0);
			if(dataList != null && position < dataList.size() && position >= 0){
				if(dataList.get(position).datas.get(0).toTid==trackId){
					dataList.get(position).datas.get(0).isRelay = true;
					mFeedAdapter.notifyDataSetChanged();
					
				}
			}
		}
	}
	
	static enum FooterState {
		MORE, LOADING, NO_CONNECTION,HIDE_ALL, NO_DATA
	}
	/**
	 * Unread count, reset to 0 whenever loadDataListData sends a request.
	 */
	int noReadNum = 0;
	

	@Override
	public void onRefresh() {
		// Ignored while a request is in flight; otherwise the list jumps to the top and starts the
		// pull-to-refresh.
		if (!loadingNextPage) {
			mListView.setSelection(0);
			mListView.toRefreshing();
		}
	}
}
