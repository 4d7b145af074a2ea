/*
 * Builds a discovery screen: a focus-image banner, a category grid shown collapsed or expanded,
 * and fixed tiles that open other screens. onActivityCreated runs findViews first, because
 * relayout, initViewsListener, initData and switchOnlineCode all use the views it looks up.
 * initData seeds placeholder categories and starts FindingsDataTask with this fragment when a
 * network is present. getFocusImageList, categoryUp, categoryDown and gotoCategory are
 * package-private, so helper classes built with this fragment can call them. onResume reloads
 * while either list is null, and onDestroyView stops the banner timer.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.setting.SettingActivity;
import com.ximalaya.ting.android.adapter.CategoryGridViewAdapter;
import com.ximalaya.ting.android.animation.FixedSpeedScroller;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.findings.CategoryTagFragment;
import com.ximalaya.ting.android.fragment.findings.FindingsBroadcasterFragment;
import com.ximalaya.ting.android.fragment.findings.FindingsBroadcasterFragmentNew;
import com.ximalaya.ting.android.fragment.findings.FindingHotAlbumListFragment;
import com.ximalaya.ting.android.fragment.findings.FindingsHotSoundFragmentNew;
import com.ximalaya.ting.android.fragment.findings.FindingsShowMeFragment;
import com.ximalaya.ting.android.fragment.recommendedapp.RecommendedAppFragmentGroup;
import com.ximalaya.ting.android.fragment.search.WordAssociatedFragment;
import com.ximalaya.ting.android.fragment.tab.hot.HotImageFragmentAdapter;
import com.ximalaya.ting.android.model.category.CategoryModel;
import com.ximalaya.ting.android.model.finding.FocusImage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

@Deprecated
public class FindingsHotFragment extends BaseFragment implements
		View.OnClickListener {
	ViewPager mPager;
	private ImageView findsHotSoundIV;
	private ImageView findsHotStationIV;
	private ImageView findsNewSoundIV;
	private ImageView findsNewStationIV;
	private ImageView findsVipIV;
	private ImageView findsAppIV;
	private GridView categoryGridview;
	public ImageView backButton;
	public ImageView nextButton;
	private TextView searchTextView;
	/**
	 * These tag values are stored on backButton in onResume and compared in onClick to choose
	 * between the settings screen and the login screen.
	 */
	private final String setting = "setting";
	private final String back = "back";
	private CirclePageIndicator mIndicator;
	private HotImageFragmentAdapter adapter;
	private RelativeLayout viewContainer;
	ImageView viewpagerBg;
	private Timer focusImageChangeTimer;
	/**
	 * The value is in milliseconds and serves as both the first delay and the repeat period of the
	 * focus image timer.
	 */
	private final int timerInterval = 10000;
	private SwitchButton radioSwitch;
	private TextView radioName;
	private CategoryGridViewAdapter mCategoryAdapter;

	private List<ImageView> photoImageView = new ArrayList<ImageView>();
	List<FocusImage> mFocusImageList;
	/**
	 * tCategoryList holds every category and is what gotoCategory indexes. mCategoryList is the
	 * list given to the grid adapter; categoryUp and categoryDown rebuild it from tCategoryList.
	 */
	List<CategoryModel> mCategoryList;
	List<CategoryModel> tCategoryList;
	int position = 0;
	boolean isLoading = false;
	/**
	 * Categories with these names open FindingHotAlbumListFragment; all others open
	 * CategoryTagFragment.
	 */
	private String []filterCategory = {"chair","baijia","radioplay","opera","it","other"};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(
				R.layout.fragment_findings_hot, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		relayout();
		initViewsListener();
		initData();
		switchOnlineCode();
	}

	/**
	 * Looks up the switch and its label, then hides their container with GONE so the row takes no
	 * space.
	 */
	private void switchOnlineCode(){
		RelativeLayout httpSwitchLayout = (RelativeLayout) findViewById(R.id.http_switch_layout);
		radioSwitch = (SwitchButton) findViewById(R.id.radio_switch);
		radioName = (TextView) findViewById(R.id.radio_name);
		httpSwitchLayout.setVisibility(View.GONE);
	}

	/**
	 * Each call replaces tCategoryList with 19 empty placeholders, so the grid has entries before
	 * data arrives. getCategoryList then shows the collapsed view. Without a network connection
	 * the task is not started and the placeholders stay.
	 */
	private void initData() {
		tCategoryList = new ArrayList<CategoryModel>();
		for(int i =0;i<19;i++){
			tCategoryList.add(new CategoryModel());
		}
		getCategoryList();
		if (ToolUtil.isConnectToNetwork(getActivity())){
			new FindingsDataTask(this).myexec();
		}
	}

	/**
	 * Returns early when the fragment is detached or no categories exist. The adapter is created
	 * once around mCategoryList, and categoryUp then refills that same list.
	 */
	final void getCategoryList() {
		if(!isAdded() || tCategoryList == null){
			return;
		}
		if(mCategoryAdapter == null){
			mCategoryList = new ArrayList<CategoryModel>();
			mCategoryAdapter = new CategoryGridViewAdapter(mCategoryList, getActivity());
			categoryGridview.setAdapter(mCategoryAdapter);
		}
		categoryUp();
	}

	/**
	 * The first call copies the images, builds the pager adapter on the child fragment manager and
	 * binds the indicator. Later calls refill the same list instance and notify the adapter. A
	 * null list or a detached fragment changes nothing.
	 */
	final void getFocusImageList(List<FocusImage> focusImageList) {
		if(!isAdded() || focusImageList == null){
			return;
		}
		if (adapter == null) {
			mFocusImageList = new ArrayList<FocusImage>();
			mFocusImageList.addAll(focusImageList);
			adapter = new HotImageFragmentAdapter(getChildFragmentManager(),
					mFocusImageList);
			mPager.setAdapter(adapter);
			mIndicator.setViewPager(mPager);
			mIndicator.setOnPageChangeListener(new FocusPageChangeListener(this));
		} else {
			if (mFocusImageList != null) {
				mFocusImageList.clear();
				mFocusImageList.addAll(focusImageList);
				adapter.notifyDataSetChanged();
			}
		}
		viewpagerBg.setVisibility(View.GONE);
		viewpagerBg.setImageDrawable(null);
		// The timer is created only if none exists, so repeated loads do not stack timers.
		// onDestroyView cancels it and resets the field.
		if(focusImageChangeTimer == null){
			focusImageChangeTimer = new Timer();
			focusImageChangeTimer.schedule(new FocusImageTimerTask(this), timerInterval, timerInterval);
		}
	}

	/**
	 * Collapsed view: with more than 10 categories it shows the first 9, because the subList end
	 * index is exclusive, plus an extra entry with id -1. So 19 placeholders give 10 cells. With
	 * 10 or fewer, the list is left empty and the adapter is not notified.
	 */
	final void categoryUp(){
		mCategoryList.clear();
		if(tCategoryList.size()>10){
			mCategoryList.addAll(tCategoryList.subList(0, 9));
			CategoryModel mCategoryModle = new CategoryModel();
			mCategoryModle.id = -1;
			mCategoryList.add(mCategoryModle);
			mCategoryAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Expanded view: every category is followed by an extra entry with id -2, so 19 categories
	 * give 20 cells.
	 */
	final void categoryDown(){
		mCategoryList.clear();
		mCategoryList.addAll(tCategoryList);
		CategoryModel mCategoryModle = new CategoryModel();
		mCategoryModle.id = -2;
		mCategoryList.add(mCategoryModle);
		mCategoryAdapter.notifyDataSetChanged();
	}
	
	private void findViews() {
		categoryGridview = (GridView)findViewById(R.id.category_gridview);
		backButton = (ImageView) findViewById(R.id.back_img);
		backButton.setImageResource(R.drawable.bg_setting_selector);
		nextButton = (ImageView) findViewById(R.id.next_img);
		searchTextView = (TextView) findViewById(R.id.search_tv);
		
		findsHotSoundIV = (ImageView) findViewById(R.id.finds_hot_sound_iv);
		findsHotStationIV = (ImageView) findViewById(R.id.finds_hot_station_iv);
		findsNewSoundIV = (ImageView) findViewById(R.id.finds_new_sound_iv);
		findsNewStationIV = (ImageView)findViewById(R.id.finds_new_station_iv);
		findsVipIV = (ImageView) findViewById(R.id.finds_vip_iv);
		findsAppIV = (ImageView) findViewById(R.id.finds_app_iv);

		photoImageView.add(findsHotSoundIV);
		photoImageView.add(findsHotStationIV);
		photoImageView.add(findsNewSoundIV);
		photoImageView.add(findsNewStationIV);
		photoImageView.add(findsVipIV);
		photoImageView.add(findsAppIV);

		mPager = (ViewPager) findViewById(R.id.pager);
		
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_dot);
		
		// Swap the pager's scroller for one with a fixed scroll speed
		try {
			// ViewPager holds its scroller in the private field mScroller, so the field is
			// replaced through reflection. Any exception is swallowed, and the pager then keeps
			// its default scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mPager.getContext(), new DecelerateInterpolator());
			field.set(mPager, scroller);
		} catch (Exception e) {
		}
		
		viewContainer = (RelativeLayout) findViewById(R.id.view_container);
		viewpagerBg = (ImageView) findViewById(R.id.viewpager_bg);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When logged in, the button shows the settings icon tagged "setting" and the search field
		// gets no right margin. Otherwise the button is hidden and tagged "back", and the search
		// field gets a 10dp right margin.
		if(backButton!=null){
			if(UserInfoMannage.hasLogined()){
				backButton.setImageResource(R.drawable.bg_setting_selector);
				backButton.setTag(setting);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchTextView.getLayoutParams();
				layoutParams.rightMargin = ToolUtil.dp2px(getActivity(), 0);
				searchTextView.setLayoutParams(layoutParams);
				backButton.setVisibility(View.VISIBLE);
			}else{
				backButton.setImageResource(R.drawable.back_selector);
				backButton.setTag(back);
				backButton.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchTextView.getLayoutParams();
				layoutParams.rightMargin = ToolUtil.dp2px(getActivity(), 10);
				searchTextView.setLayoutParams(layoutParams);
			}
		}
		// The reload also resets tCategoryList to placeholders through initData.
		if(!isLoading && (mFocusImageList == null || mCategoryList == null)){
			initData();
		}
	}

	private void initViewsListener() {
		Iterator<ImageView> iter = photoImageView.iterator();
		while (iter.hasNext()) {
			ImageView view = iter.next();
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
		searchTextView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		categoryGridview.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	/**
	 * position indexes tCategoryList, not the grid's list. The album list receives the title under
	 * "titleOther", and CategoryTagFragment receives it under "title". The name is also logged as
	 * a Found_Tag event.
	 */
	final void gotoCategory(int position){
		CategoryModel category = tCategoryList.get(position);
		ToolUtil.onEvent(getActivity(), "Found_Tag",category.name);
				if(isInFilterCategory(category.name)){
					Bundle findingBundle1 = new Bundle();
					findingBundle1.putString("category", category.name);
					findingBundle1.putString("titleOther", category.title);
					startFragment(FindingHotAlbumListFragment.class, findingBundle1);
				}else{
					Bundle findingBundle2 = new Bundle();
					findingBundle2.putString("category",category.name);
					findingBundle2.putString("title", category.title);
					startFragment(CategoryTagFragment.class,findingBundle2);
				}	
	}
	
	private boolean isInFilterCategory(String category){
		for(String filter : filterCategory){
			if(filter.equals(category)){
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		// The hot and new sound tiles open the same fragment and differ only in "type", 0 or 1.
		// The new-station tile passes type 1 to FindingsBroadcasterFragment, while the hot-station
		// tile opens FindingsBroadcasterFragmentNew with no arguments.
		if (view.getId() == R.id.finds_hot_sound_iv) {
			ToolUtil.onEvent(getActivity(), "Found_PopularSound");
			Bundle findingsHotSoundBundle = new Bundle();
			findingsHotSoundBundle.putInt("type", 0);
			startFragment(FindingsHotSoundFragmentNew.class, findingsHotSoundBundle);
		} else if (view.getId() == R.id.finds_hot_station_iv) {
			ToolUtil.onEvent(getActivity(), "Found_PopularAccount");
			startFragment(FindingsBroadcasterFragmentNew.class, null);
		} else if (view.getId() == R.id.finds_new_sound_iv) {
			ToolUtil.onEvent(getActivity(), "Found_NewSound");
			Bundle findingsNewSoundBundle = new Bundle();
			findingsNewSoundBundle.putInt("type", 1);
			startFragment(FindingsHotSoundFragmentNew.class,findingsNewSoundBundle);
		} else if (view.getId() == R.id.finds_new_station_iv) {
			ToolUtil.onEvent(getActivity(), "Found_NewAccount");
			Bundle findingsNewStationBundle = new Bundle();
			findingsNewStationBundle.putInt("type", 1);
			startFragment(FindingsBroadcasterFragment.class,findingsNewStationBundle);
		}else if(view.getId() == R.id.finds_app_iv){
			Bundle bundle = new Bundle();
			bundle.putBoolean("sideslip", true);
			startFragment(RecommendedAppFragmentGroup.class, bundle);
		}else if(view.getId() == R.id.finds_vip_iv){
			startFragment(FindingsShowMeFragment.class, null);
		}else if(view.getId() == R.id.search_tv){
			startFragment(WordAssociatedFragment.class, null);
		}else if(view.getId() == R.id.back_img){
			// A tag of "setting" opens SettingActivity, any other tag opens LoginActivity, and a
			// null tag does nothing. FLAG_ACTIVITY_SINGLE_TOP reuses the activity if it is already
			// on top.
			if(backButton.getTag()!=null){
				if(setting.equals(backButton.getTag().toString())){
					Intent in = new Intent(getActivity(), SettingActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(in);
				}else{
					Intent in = new Intent(getActivity(), LoginActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(in);
				}
			}
		}
	}
	
	/**
	 * Sizes the six tiles as squares in two columns with three paddings. For example, a 720 px
	 * screen with 20 px padding gives (720 - 60) / 2 = 330 px per side.
	 */
	public void relayout(){
		int screenWidth = ToolUtil.getScreenWidth(mActivity);
		int padding = getResources().getDimensionPixelSize(R.dimen.padding_findings);
		int width =  (screenWidth - padding*3)/2;
		ViewGroup.LayoutParams layoutParams = findsHotSoundIV.getLayoutParams();
		layoutParams.width	= width;
		layoutParams.height = width;
		findsHotSoundIV.setLayoutParams(layoutParams);
		
		layoutParams = findsHotStationIV.getLayoutParams();
		layoutParams.width	= width;
		layoutParams.height = width;
		findsHotStationIV.setLayoutParams(layoutParams);
		
		layoutParams = findsNewSoundIV.getLayoutParams();
		layoutParams.width	= width;
		layoutParams.height = width;
		findsNewSoundIV.setLayoutParams(layoutParams);
		
		layoutParams = findsNewStationIV.getLayoutParams();
		layoutParams.width	= width;
		layoutParams.height = width;
		findsNewStationIV.setLayoutParams(layoutParams);
		
		layoutParams = findsVipIV.getLayoutParams();
		layoutParams.width	= width;
		layoutParams.height = width;
		findsVipIV.setLayoutParams(layoutParams);
		
		layoutParams = findsAppIV.getLayoutParams();
		layoutParams.width	= width;
		layoutParams.height = width;
		findsAppIV.setLayoutParams(layoutParams);
		
		layoutParams = viewContainer.getLayoutParams();
		layoutParams.width	= screenWidth-padding*2;
		// This keeps a 660:290 ratio. Multiplying first avoids integer truncation: a width of 680
		// gives 680 * 290 / 660 = 298, whereas 680 / 660 * 290 would give 290.
		layoutParams.height = layoutParams.width*290/660;
		viewContainer.setLayoutParams(layoutParams);
		
	}
	
	@Override
	public void onDestroyView() {
		// Drops the base class's context and activity references and stops the timer before the
		// view is torn down. Nulling the timer lets getFocusImageList start a new one for a
		// recreated view.
		mCon = null;
		mActivity = null;
		if(focusImageChangeTimer != null){
			focusImageChangeTimer.cancel();
			focusImageChangeTimer = null;
		}
		super.onDestroyView();
	}
}
