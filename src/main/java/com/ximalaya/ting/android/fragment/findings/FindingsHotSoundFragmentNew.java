/*
 * Shows a paged list of sounds from "m/explore_track_list", filtered by a ranking tab, a category
 * and a tag picked from a full-screen popup menu. Each page loads in two steps: the list response
 * fills mTempDataList, then "mobile/track/relation" adds per-track flags, play counts and
 * comments, and onGetDataFinish moves the page into mNowDataList, which the adapter holds. mPageId
 * is the next page to request; refresh, a tab change and a menu choice reset it to 1, and each
 * finished page advances it. mRequestSeq is captured by every callback so that responses to a
 * superseded request are dropped. The fragment also listens to LocalMediaService and redraws rows
 * when playback or sound info changes.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.play.MyPlayerActivity2;
import com.ximalaya.ting.android.adapter.SoundsHotNewAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.DataCollectUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.filter.ViewCategoryMenu;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FindingsHotSoundFragmentNew extends BaseActivityLikeFragment implements LocalMediaService.OnPlayServiceUpdateListener{

	private static final String TAG = "FindingsHotSoundFragmentNew";
	
	private Context mAppContext;
	private RadioGroup mHeaderRadioGroup;
	private RadioButton mLeftRadioButton;
	private RadioButton mCenterRadioButton;
	private RadioButton mRightRadioButton;
	
	/**
	 * Query value sent as "condition"; setNowFlag derives it from mNowListFlag through
	 * getCondition.
	 */
	private String mCondition;
	private RelativeLayout mFooterViewLoading;
	PullToRefreshListView mListView;
	
	/**
	 * Holds a fetched page while its relation data is requested; it is emptied after the page is
	 * merged or on failure.
	 */
	List<SoundInfoNew> mTempDataList;
	SoundsHotNewAdapter mNowAdapter;
	/**
	 * Created once in initData and shared with the adapter, so it is changed in place and the
	 * adapter is notified afterwards.
	 */
	List<SoundInfoNew> mNowDataList;
	
	//无网络时候显示的布局
	private RelativeLayout mNoNetLayout;
	
	//跳转到网络设置
	private ImageView mGoSetImageview;
	
	private Button mReloadButton;
	
	View popupBg;
	PopupWindow popupWindow;
	ViewCategoryMenu viewCategoryMenu; 
	View topBarView;
	private String mTitle;
	
	/**
	 * Starts on HOT, which getCondition maps to "daily".
	 */
	private SoundListFlag mNowListFlag = SoundListFlag.HOT;
	/**
	 * Filled from the response's "totalCount"; the paging checks compare it against mPageId *
	 * mPageSize.
	 */
	int mTotalCount = 0;
	/**
	 * 1-based number of the next page to request; after page 1 is shown it is 2.
	 */
	int mPageId = 1;
	int mPageSize = 15;	
	String mCategory = "all";
    String mTag = "";            			  // 标签名称 
	/**
	 * Checked only by the footer click and the scroll auto-load; refresh, tab and reload start a
	 * request without checking it.
	 */
	boolean mIsLoading = false;
	/**
	 * Increased by each list request; a callback whose captured value differs returns without
	 * changing state.
	 */
	int mRequestSeq = 0;
	
	private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;

	/**
	 * Each flag maps to a server condition in getCondition.
	 */
	enum SoundListFlag{
		HOT , WEEKLY , SURE
	}
	
	/**
	 * States drawn by showFooterView; only HIDE_ALL hides the footer.
	 */
	enum FooterState{
		MORE , LOADING , NO_CONNECTION , HIDE_ALL ,FAIL_GET_DATA , NO_DATA
	}
	
	 //0-热播节目，1-最新节目
	private int mSoundType = 0;

	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_findings_hot_sound, container , false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAppContext = getActivity().getApplicationContext( );
		//接收传过来的参数
		Bundle bundle = getArguments();
		// Without arguments the defaults stay: mSoundType 0 and mCategory "all". A missing
		// "category" key yields null, which loadDataListData still sends as "all".
		if ( bundle!=null ) {
			mSoundType = bundle.getInt("type", 0);
			mCategory = bundle.getString("category");
			mTitle = bundle.getString("title");
		}
		// initUi creates the views and the menu that initListener wires up; initData runs last so
		// the adapter and listeners exist when it starts the refresh.
		initUi();
		initListener();
		registerListener();
		initData();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mFooterViewLoading = null;
		// The dismiss listener is removed before dismissing so it does not touch popupBg or call
		// onPageResume while the view is torn down.
		if (null != popupWindow) {
			popupWindow.setOnDismissListener(null);
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (null != viewCategoryMenu) {
			viewCategoryMenu.setOnSelectListener(null);
			viewCategoryMenu = null;
		}
		// Pairs with registerListener in onActivityCreated.
		unRegisterListener();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	private void initUi() {
		mListView=(PullToRefreshListView) findViewById(R.id.pullToRefreshExpandableListView);
		mNoNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		mGoSetImageview=(ImageView) findViewById(R.id.go_set_imageview);
		mReloadButton = (Button) findViewById(R.id.reload_button);
		// Inflated without a parent; it is added as the list footer below and shown or hidden by
		// showFooterView.
		mFooterViewLoading = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.view_list_view_loading,null);
		RelativeLayout mHeaderTabFrameLayout = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.finding_hot_sound_header_select,null);
		// The header shifts every list position by one, so the item click and scroll handlers
		// subtract it.
		mListView.addHeaderView(mHeaderTabFrameLayout);
		mHeaderRadioGroup=(RadioGroup)mHeaderTabFrameLayout.findViewById(R.id.float_view);
		mLeftRadioButton=(RadioButton)findViewById(R.id.radio_01);
		mLeftRadioButton.setText("最火");
		mLeftRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mCenterRadioButton=(RadioButton)findViewById(R.id.radio_02);
		mCenterRadioButton.setText("本周热门");
		mCenterRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mRightRadioButton=(RadioButton)findViewById(R.id.radio_03);
		mRightRadioButton.setText("最多赞");
		mRightRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// Runs before initListener sets the group's listener, so this initial check starts no
		// load.
		initRadioButtonChecked();
		mListView.addFooterView(mFooterViewLoading);
		// Sets mCondition before any request; mNowAdapter does not exist yet, so initData sets the
		// adapter again.
		setNowFlag(mNowListFlag);
		showFooterView(FooterState.HIDE_ALL);
		viewCategoryMenu = new ViewCategoryMenu(getActivity());
		topBarView = findViewById(R.id.top_bar);
		popupBg = findViewById(R.id.popup_bg);
		updateTitle();
		
		// The down arrow beside the title marks it as the control that opens the category menu.
		topTextView.setCompoundDrawablePadding(ToolUtil.dp2px(getActivity(), 5));
		topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_down, 0);
	}
	
	private void initRadioButtonChecked(){
		switch (mNowListFlag) {
		case HOT:
			mLeftRadioButton.setChecked(true);
			break;
		case WEEKLY:
			mCenterRadioButton.setChecked(true);
			break;
		case SURE:
			mRightRadioButton.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	
	 /**
	  * Returns early when the fragment is detached or onDestroyView has released the footer, since
	  * network callbacks can arrive later. Every state except LOADING leaves the footer clickable,
	  * but its click handler loads only while pages remain.
	  */
	 final void showFooterView(FooterState state){
	    	if(!isAdded()){
	    		return;
	    	}
	    	if(mListView == null || mFooterViewLoading == null){
	    		return;
	    	}
	    	mListView.setFooterDividersEnabled(false);
	    	mFooterViewLoading.setVisibility(View.VISIBLE);
	    	if(state == FooterState.MORE){
	    		mFooterViewLoading.setClickable(true);
	    		mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
	    		((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
	    		mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
	    	}else if(state == FooterState.LOADING){
	    		mFooterViewLoading.setClickable(false);
	    		mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
	    		mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
	    		((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
	    	}else if (state == FooterState.NO_CONNECTION) {
	    		mFooterViewLoading.setClickable(true);
	    		mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
	    		mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
	    		((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
			}else if(state == FooterState.FAIL_GET_DATA){
	    		mFooterViewLoading.setClickable(true);
	    		mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
	    		mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
	    		((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
	    	}else if(state == FooterState.NO_DATA){
	    		mFooterViewLoading.setClickable(true);
	    		mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
	    		mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
	    		((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("当前没有数据");
	    	}
	    	else if (state == FooterState.HIDE_ALL) {
	    		mFooterViewLoading.setClickable(true);
	    		mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
	    		mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
				mFooterViewLoading.setVisibility(View.GONE);
			}
	 }

	
	/**
	 * 初始化数据。
	 * 主要工作是初始化adapter和被adapter与listview共同持有的dataList，开始
	 * 刷新。
	 */
	private void initData(){
		// The adapter and the load methods share this one list instance.
		mNowDataList = new ArrayList<SoundInfoNew>();
		mNowAdapter=new SoundsHotNewAdapter(getActivity(),mNowDataList);
		mListView.setAdapter(mNowAdapter);
		//==刷新
		mListView.toRefreshing();
	}
	
	
	/**
	 * 根据mSoundType ，更新标题
	 */
	final void updateTitle(){
		// A title passed in arguments wins; otherwise mSoundType 1 gives "最新节目" and any other
		// value, such as 2, gives "热播节目".
		if(TextUtils.isEmpty(mTitle)){
			if (mSoundType != 1) {//热播节目
				mTitle = "热播节目";
			} else {//最新节目
				mTitle = "最新节目";
			}
		}
		setTitleText(mTitle);
	}

	private void initListener()
	{
		// A "tag" choice sets the tag and resets the category to "all"; a "category" choice sets
		// the category and clears the tag. Empty content or another kind keeps the filters but
		// still reloads page 1.
		viewCategoryMenu.setOnSelectListener(new ViewCategoryMenu.OnSelectListener()
				{
					@Override
					public void onSelect(SubordinatedAlbum mSubordinatedAlbum)
					{
						String title = mSubordinatedAlbum.getContent();
						if(!TextUtils.isEmpty(title)){
							if(mSubordinatedAlbum.getKind().equals("tag")){
								//该标签所有的
								mCategory = "all";
								mTag = mSubordinatedAlbum.getTagName();
								topTextView.setText(mSubordinatedAlbum.getTagName());
							}else if(mSubordinatedAlbum.getKind().equals("category")){
								//一级类目
								mCategory = mSubordinatedAlbum.getValue();
								mTag = "";
								topTextView.setText(mSubordinatedAlbum.getContent());
							}
						}
						// The menu fills the screen, so it closes once a choice is made.
						popupWindow.dismiss();
						popupBg.setVisibility(View.GONE);
						// Paging restarts before the refresh, so the new filter's first page
						// replaces the list.
						mPageId = 1;
						mListView.toRefreshing();
						onPageResume();
						
					}
				});
		// The menu opens on the category passed in the arguments.
		viewCategoryMenu.setDefaultCategory(mCategory);
		topTextView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The title toggles the menu: a showing menu is dismissed, otherwise a new
						// full-screen popup is built around viewCategoryMenu.
						if(popupWindow!=null && popupWindow.isShowing()){
							popupWindow.dismiss();
							if(onPageIsResumed()){
								onPageResume();
							}
						}else{
							popupWindow = new PopupWindow(viewCategoryMenu,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
							popupWindow.setAnimationStyle(R.style.filtrate_popupwindow);  
							// A background drawable is set so that outside touches and the back
							// key can dismiss the popup on older Android versions.
							popupWindow.setBackgroundDrawable(new BitmapDrawable());
							popupWindow.setOutsideTouchable(true); 
							popupWindow.setOnDismissListener(new OnDismissListener()
							{
								@Override
								public void onDismiss()
								{
									popupBg.setVisibility(View.GONE);
									onPageResume();
								}
							});
							View parent = FindingsHotSoundFragmentNew.this.getView();
							popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
							popupBg.setVisibility(View.VISIBLE);
							// Pairs with the onPageResume call in the dismiss listener.
							onPageStop();
						}
					}
				});
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				mListView.setLastUpdatedLabel(ToolUtil.getFriendlyTimeStr(System.currentTimeMillis()));
				// A pull-down always reloads from page 1; onGetDataFinish then replaces rather
				// than appends.
				mPageId = 1;
				loadDataListData();
				onPageResume();
			}
		}
		);
		mReloadButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Rebuilds the menu and calls initListener again, which reattaches every listener;
				// popupWindow is cleared so the next title tap builds a popup around the new menu.
				mPageId = 1;
				popupWindow = null;
				viewCategoryMenu = new ViewCategoryMenu(getActivity());
				initListener();
				loadDataListData();
				onPageResume();
				
			}
		});
		mFooterViewLoading.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// (mPageId-1)*mPageSize counts rows requested so far. After two pages, mPageId is
				// 3 and 30 rows are loaded: with 40 in total it loads page 3, with 30 it does
				// nothing.
				if((mPageId-1)*mPageSize < mTotalCount && !mIsLoading){
					showFooterView(FooterState.LOADING);
					loadDataListData();
				}
			}
		});
		//滑动到最后自动加载
		mListView.setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// The adapter is marked busy only while the list is flinging.
				if(scrollState==OnScrollListener.SCROLL_STATE_FLING){
					mNowAdapter.setBusy(true);
				}else{
					if(mNowAdapter.isBusy()){
						mNowAdapter.setBusy(false);
					}					
				}
				if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
					// With the header at position 0, a first page of 15 rows sits at 1..15 and the
					// footer at 16. The footer coming into view gives 16-1 >= 15, so the next page
					// loads if the total exceeds 15 and no load is running.
					if(view.getLastVisiblePosition() - 1 >= (mPageId-1)*mPageSize && (mPageId-1)*mPageSize < mTotalCount && !mIsLoading){
						loadDataListData();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{

			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Removes the header offset: with one header, position 1 is list index 0.
				int adjustedPosition = position - mListView.getHeaderViewsCount();
				if(mNowDataList!=null&&adjustedPosition<mNowDataList.size()&&adjustedPosition>=0){
					if( mNowDataList.get(adjustedPosition).id>0){
						//正在播放广告时，该声音不可播放
						SoundInfo playingSoundInfo = DataCollectUtil.getInstance(mCon).getSound();
						if(playingSoundInfo != null){
							if(playingSoundInfo.trackId == mNowDataList.get(adjustedPosition).id){
								boolean isOpen = DataCollectUtil.getInstance(mCon).getAdPlayingState();
								if(isOpen){
									Toast.makeText(mCon, "此声音不可播放", Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}
						
						Intent intent=new Intent(getActivity(),MyPlayerActivity2.class);
						Bundle bundle=new Bundle();
						// Gives every item its 1-based list position before the player opens, so
						// the third row gets index 3.
						int soundindex=0;
						for(SoundInfoNew sound:mNowDataList){
							soundindex=soundindex+1;
							sound.index=soundindex;
						}
						bundle.putSerializable("sound", mNowDataList.get(adjustedPosition).createSoundInfo());
						bundle.putString("play_source", "hotSounds");
						bundle.putInt("mAlbumId", 0);
						bundle.putInt("soundsCount", mTotalCount);
						bundle.putString("title", "热点声音");
						bundle.putBoolean("hotsound", true);
						intent.putExtras(bundle);
						// Request code 1 is the one onActivityResult checks for a relay result.
						startActivityForResult(intent,1);
					}
				}
			}
		});
		mHeaderRadioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener()
		{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						initRadioButtonChecked();
						// Picking the tab of the current flag does nothing; another tab changes
						// the flag and condition, resets paging to page 1 and starts a load.
						switch (checkedId) {
						case R.id.radio_02:
							if(mNowListFlag==SoundListFlag.WEEKLY){
								break;
							}
							mLeftRadioButton.setChecked(false);
							mCenterRadioButton.setChecked(true);
							mRightRadioButton.setChecked(false);
							setNowFlag(SoundListFlag.WEEKLY);
							loadDataListData();
							break;
						case R.id.radio_01:
							if(mNowListFlag==SoundListFlag.HOT){
								break;
							}
							mLeftRadioButton.setChecked(true);
							mCenterRadioButton.setChecked(false);
							mRightRadioButton.setChecked(false);
							setNowFlag(SoundListFlag.HOT);
							loadDataListData();
							break;
						case R.id.radio_03:
							if(mNowListFlag==SoundListFlag.SURE){
								break;
							}
							mLeftRadioButton.setChecked(false);
							mCenterRadioButton.setChecked(false);
							mRightRadioButton.setChecked(true);
							setNowFlag(SoundListFlag.SURE);
							loadDataListData();
							break;
						default:
							break;
						}
						
					}
		});
	}

	/**
	 * 当无网络时候，显示界面。
	 * 
	 * @param showReloadLayout
	 */
	final void showReloadLayout(boolean showReloadLayout)
	{
		// The no-network layout appears only when asked for and no rows are loaded, so a failure
		// after data exists leaves the list and its footer in view.
		if (showReloadLayout
				&& (null == mNowDataList || 0 == mNowDataList.size()))
		{
			mNoNetLayout.setVisibility(View.VISIBLE);
			mGoSetImageview.setVisibility(View.VISIBLE);
			showFooterView(FooterState.HIDE_ALL);
		}
		else
		{
			mNoNetLayout.setVisibility(View.GONE);
			mGoSetImageview.setVisibility(View.GONE);
		}
	}

	final void loadDataListData()
	{
		// Offline, the refresh ends with a NO_CONNECTION footer and a toast, and mIsLoading is
		// left as it is.
		if (ToolUtil.isConnectToNetwork(getActivity()))
		{
			mIsLoading = true;
			final int requestSeq = ++mRequestSeq;
			// Drops any page still waiting for relation data, since its callbacks will now be
			// ignored.
			if (mTempDataList != null)
			{
				mTempDataList.clear();
			}
			RequestParams params = new RequestParams();
			params.put("page", mPageId + "");
			params.put("per_page", mPageSize + "");
			params.put("condition", mCondition + "");
			// An empty or null category is sent as "all", and an empty tag as "".
			if (TextUtils.isEmpty(mCategory))
			{
				params.put("category_name", "all");
			} else
			{
				params.put("category_name", mCategory + "");
			}
			if (!TextUtils.isEmpty(mTag))
			{
				params.put("tag_name", mTag);
			} else
			{
				params.put("tag_name", "");
			}

			HttpClientManager.getInstance().getSigned("m/explore_track_list", params,
					new JsonHttpResponseHandler()
					{
						public void onFailure(Throwable e, JSONObject json)
						{
							// Stale responses return before touching state, so only the latest
							// request clears mIsLoading.
							if (requestSeq != mRequestSeq) return;
							mIsLoading = false;
							mListView.onRefreshComplete();
							showFooterView(FooterState.NO_CONNECTION);
							Logger.e(TAG, String.valueOf(json));
							showReloadLayout(true);
							Logger.e(TAG, e.toString());
						}

						public void onSuccess(JSONObject response)
						{
							if (requestSeq != mRequestSeq) return;
							Logger.d(TAG, response.toString());
							try
							{
								// Expects a "list" array parsed into SoundInfoNew and an integer
								// "totalCount"; a missing key throws and is handled as a
								// connection failure.
								JSONArray dataList = response.getJSONArray("list");
								List<SoundInfoNew> list = JSON.parseArray(dataList.toString(),SoundInfoNew.class);
								if (mTempDataList == null)
								{
									mTempDataList = new ArrayList<SoundInfoNew>();
								}
								mTempDataList.addAll(list);
								
								mTotalCount = response.getInt("totalCount");

								// Ids are joined with a leading comma, so ids 5 and 9 give ",5,9";
								// an empty page gives "", skips the relation request and finishes
								// here.
								StringBuilder trackIds = new StringBuilder();
								for (int i = 0; i < mTempDataList.size(); i++)
								{
									trackIds = trackIds.append(","+mTempDataList.get(i).id);
								}
								if(!TextUtils.isEmpty(trackIds.toString())){
									loadSoundRelations(trackIds);
								}else{
									mIsLoading = false;
									mListView.onRefreshComplete();
									// An empty first page still clears the rows from before the
									// refresh.
									if (mPageId == 1)
									{
										mNowDataList.clear();
										mNowAdapter.notifyDataSetChanged();
									}
									if (moreDataAvailable())
									{
										showFooterView(FooterState.MORE);
									} else
									{
										showFooterView(FooterState.HIDE_ALL);
									}
									if(mNowDataList.size()==0){
										showFooterView(FooterState.NO_DATA);
									}
									// mPageId advances even for an empty page.
									mPageId++;
									showReloadLayout(false);
								}
							} catch (JSONException e)
							{
								mIsLoading = false;
								mListView.onRefreshComplete();
								if (mTempDataList != null) mTempDataList.clear();
								showFooterView(FooterState.NO_CONNECTION);
								showReloadLayout(true);
								Logger.e(TAG, e.toString());
							} catch (Exception e)
							{
								mIsLoading = false;
								mListView.onRefreshComplete();
								if (mTempDataList != null) mTempDataList.clear();
								showFooterView(FooterState.NO_CONNECTION);
								showReloadLayout(true);
								Logger.e(TAG, e.toString());
							}
						}
					}, true);
		} else
		{
			mListView.onRefreshComplete();
			showFooterView(FooterState.NO_CONNECTION);
			showReloadLayout(true);
			Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	final void loadSoundRelations(StringBuilder trackIds)
	{
		RequestParams params = new RequestParams();
		// Reuses the list request's number without increasing it, so a newer list request makes
		// this response stale too.
		final int requestSeq = mRequestSeq;
		params.add("trackIds", trackIds + "");
		HttpClientManager.getInstance().getSigned(
				"mobile/track/relation", params,
				new JsonHttpResponseHandler()
				{
					@Override
					public void onFailure(Throwable e, JSONObject json)
					{
						// The fetched page is discarded and mPageId is not advanced, so the next
						// load asks for the same page again.
						if (requestSeq != mRequestSeq) return;
						mIsLoading = false;
						mTempDataList.clear();
						mListView.onRefreshComplete();
						if (moreDataAvailable())
						{
							showFooterView(FooterState.MORE);
						} else
						{
							showFooterView(FooterState.HIDE_ALL);
						}
					}

					@Override
					public void onSuccess(JSONArray response)
					{
						if (requestSeq != mRequestSeq) return;
						try
						{
							// Each relation entry is matched by trackId to the items of the page;
							// matched items get its flags, play count and comments and are marked
							// isTrue.
							for (int i = 0; i < response.length(); i++)
							{
								JSONObject jsonObject = response.getJSONObject(i);
								long trackId = jsonObject.getLong("trackId");
			    				boolean isRelay = jsonObject.getBoolean("isFavorite");
			    				boolean isLike = jsonObject.getBoolean("isLike");
			    				boolean isPlayed = jsonObject.getBoolean("isPlayedBefore");
			    				int playTimes = jsonObject.getInt("playTimes");
			    				List<SoundInfoNew> list =JSON.parseArray(jsonObject.getString("commentList"),SoundInfoNew.class);
			    				for (SoundInfoNew dataNew : mTempDataList)
								{
			    					if (trackId ==dataNew.id)
			    					{
			    						dataNew.isRelay = isRelay;
			        					dataNew.isLike = isLike;
			        					dataNew.isPlayedBefore = isPlayed;
			        					dataNew.mPlayTimes = playTimes;
			        					dataNew.mCommentData = list;
			        					dataNew.isTrue = true;
			    					}
								}
							}
							
							// Items with no relation entry are reset to unliked, unplayed, zero
							// plays and no comments.
							for (SoundInfoNew dataNew : mTempDataList)
							{
								if(!dataNew.isTrue){
									dataNew.isRelay = false;
        							dataNew.isLike = false;
        							dataNew.isPlayedBefore = false;
        							dataNew.mCommentData = null;
        							dataNew.mPlayTimes = 0;
								}

							}
							onGetDataFinish();

						} catch (JSONException e)
						{
							e.printStackTrace();
							// A malformed entry stops matching, but the page is still shown with
							// the data applied so far.
							onGetDataFinish();
						} 
					}
				}, true);
	}

	/**                       
	* 获取数据完成               
	*/
	final void onGetDataFinish(){
		// A detached fragment skips the merge and leaves the page in mTempDataList.
		if(!isAdded())
			return;
		mIsLoading = false;
		// Page 1 replaces the rows; the clear and merge wait for the delay from
		// getAnimationLeftTime, so the old rows stay visible until then.
		if (mPageId == 1)
		{
			long delay = getAnimationLeftTime();
			if (delay > 0)
			{  
				mListView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mNowDataList.clear();
						loadDataFreshData();
					}
				}, delay);
			} else
			{ 
				mNowDataList.clear();
				loadDataFreshData();
				Logger.d(TAG, "data finish on not delay!");
			}
		} else
		{
			loadDataFreshData();
		}
		// Judged before mPageId advances: at page 1 with 15 per page, a total of 40 gives MORE and
		// a total of 15 gives HIDE_ALL.
		if (moreDataAvailable())
		{
			showFooterView(FooterState.MORE);
		} else
		{
			showFooterView(FooterState.HIDE_ALL);
		}
		// An empty list overrides either state with NO_DATA.
		if(mNowDataList.size()==0){
			showFooterView(FooterState.NO_DATA);
		}
		mPageId++;
		showReloadLayout(false);
	}

	/**
	 * Appends the waiting page to the shared list, redraws, ends the refresh indicator and empties
	 * the waiting list.
	 */
	final void loadDataFreshData(){
		mNowDataList.addAll(mTempDataList);
		mNowAdapter.notifyDataSetChanged();
		mListView.onRefreshComplete();
		mTempDataList.clear();
	}
	
	/**
	 * True when the pages through mPageId cover fewer rows than mTotalCount, for example 2 * 15 =
	 * 30 < 40.
	 */
	private boolean moreDataAvailable(){
		boolean isAvailable = false;
		if(mPageId * mPageSize < mTotalCount){
			isAvailable = true;
		}else if(mPageId * mPageSize >= mTotalCount){
			isAvailable = false;
		}
		return isAvailable;
	}
	
	
	/**
	 * Registers this fragment and a proxy status listener only when the service exists;
	 * unRegisterListener removes both.
	 */
	private void registerListener() {
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if (null != mediaService) {
			mediaService.setOnPlayServiceUpdateListener(this);
			mOnPlayerStatusUpdateListener = new OnPlayerStatusUpdateListenerProxy() {
				
				@Override
				public void onPlayStatusUpdate(int status) {
					if (null != mNowAdapter)
						mNowAdapter.notifyDataSetChanged();
				}
			};
			mediaService.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}
	
	private void unRegisterListener() {
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if (null != mediaService) {
			mediaService.removeOnPlayServiceUpdateListener(this);
			mediaService.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}
	
	@Override
	public void onSoundChanged(int soundIndex) {
		if (null != mNowAdapter)
			mNowAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSoundInfoChanged(int lastModel, SoundInfo sound) {
		// lastModel is used as an index into mNowDataList and only applied when that row's id
		// matches the sound's trackId, so a changed list is left alone.
		if (lastModel < 0 || null == sound) {
			return;
		}
		
		if (lastModel < mNowDataList.size() && mNowDataList.get(lastModel).id==sound.trackId) {
			if(null != mNowAdapter){
				SoundInfoNew mAlbumSoundlistItem = mNowDataList.get(lastModel);
				mAlbumSoundlistItem.isFavorite = sound.is_favorited;
				mAlbumSoundlistItem.favoritesCounts = sound.favorites_counts;
				mNowAdapter.notifyDataSetChanged();
			}
		}

		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(!isAdded()){
			return;
		}
		// The player returns result code 1 with a position and trackId; the row is marked relayed
		// only if both still match.
		if(requestCode == 1 && resultCode == 1)
		{//从播放界面转发结果回来,刷新转发状态
			int position = data.getIntExtra("position", -1);
			long trackId = data.getLongExtra("trackId",0);
			if(mNowDataList!=null&&position<mNowDataList.size()&&position>=0&&mNowDataList.get(position).id==trackId){
				mNowDataList.get(position).isRelay = true;
				if (null != mNowAdapter ){
					mNowAdapter.notifyDataSetChanged();
				}
			
			}
		}
	}
	@Override
	public void onPlayCanceled() {
	}
	
	/**
	 * Restarts paging and derives the condition but does not load; callers start the request.
	 */
	protected void setNowFlag(SoundListFlag flag){
		mPageId = 1;
		mNowListFlag = flag;
		mListView.setAdapter(mNowAdapter);		

		mCondition = getCondition(mNowListFlag);

	}
	
	/**
	 * HOT sends "daily", WEEKLY sends "hot" and SURE sends "favorite"; "hot" is also the starting
	 * value.
	 */
	private String getCondition(SoundListFlag flag){
		String condition = "hot";
		switch (flag) {
		case HOT:
			condition = "daily";
			break;
		case WEEKLY:
			condition = "hot";
			break;
		case SURE:
			condition = "favorite";
			break;
		default:
			break;
		}
		return condition;
	}

}
