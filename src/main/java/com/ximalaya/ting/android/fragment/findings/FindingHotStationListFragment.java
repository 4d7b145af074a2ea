/*
 * Shows a paged list of personal stations that can be sorted by hot or new and filtered by
 * category from the title bar. The bundle arguments supply the first condition, category and
 * title. loadData sends these with the current page to the signed explore_user_list request, and
 * the adapter renders mStations. loadFollowStatus asks for follow states of the loaded uids, but
 * only when a user is logged in. The footer row switches between load-more, loading, error and
 * hidden states through showFooterView, and player callbacks redraw the rows when playback
 * changes.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.HotStationListAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.view.filter.ViewGridMenu;

import java.util.ArrayList;

/**
 * 个人电台之热门，最新
 * 
 */
public class FindingHotStationListFragment extends BaseActivityLikeFragment 
implements LocalMediaService.OnPlayServiceUpdateListener, TingMediaPlayer.OnPlayerStatusUpdateListener{
	/**
	 * The page requested next, starting at 1; onResume puts it back to 1 and moreDataAvailable
	 * compares it with mMaxPage.
	 */
	int mPageId = 1;
	/**
	 * Sent as per_page on every request, so a page holds up to 20 stations.
	 */
	private int mPageSize = 20;
	String mCategory;
	String mSortBy;
	String mTitle = null;
	ListView mListView;
	private ImageView mEmptyView;
	private RelativeLayout mFooterViewLoading; // 加载更多的view
	private RadioGroup mSortHeader;
	HotStationListAdapter mAdapter;
	/**
	 * While true, loadData returns at once; fields left package-private like this one can be read
	 * and set by the listener and callback classes of this package, which all receive this
	 * fragment.
	 */
	boolean mIsLoading = false;
	int mMaxPage;
	ViewGridMenu mFilterGridView;
	PopupWindow mFilterWindow;
	
	/**
	 * The same list instance is handed to the adapter in initView and walked by loadFollowStatus,
	 * so both work on the same stations.
	 */
	ArrayList<StationModel> mStations = new ArrayList<StationModel>();
	
	/**
	 * Footer display states; showFooterView picks the text, spinner visibility and clickability
	 * for each one.
	 */
	public static enum FooterView {
		MORE , LOADING , NO_CONNECTION , HIDE_ALL ,NO_DATA
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initData runs before initView because initView reads mTitle for the title bar, and
		// player callbacks are registered last because they call mAdapter, which initView creates.
		super.onActivityCreated(savedInstanceState);
		initData();
		initView();
		registePlayerCallback();
	}
	
	/**
	 * 是否还有更多数据
	 */
	final boolean moreDataAvailable(){
		// True while the next page has not passed the last one; with mMaxPage 3, page 3 still
		// loads but page 4 does not.
		return mPageId <= mMaxPage;
	}
	
	private void initView() {
		super.top_bar = findViewById(R.id.top_bar);
		mListView = (ListView) findViewById(R.id.finding_hot_list);
		mEmptyView = (ImageView) findViewById(R.id.empty_view);
		// Inflated with the list as parent but not attached, so the radio group gets list layout
		// params before it is added as a header.
		mSortHeader = (RadioGroup) LayoutInflater.from(mActivity).
				inflate(R.layout.hot_album_sort_radio_group, mListView, false);
		RadioButton tabHot = (RadioButton)mSortHeader.findViewById(R.id.radio_01);
		RadioButton tabAlike = (RadioButton)mSortHeader.findViewById(R.id.radio_02);
		RadioButton tabNew = (RadioButton)mSortHeader.findViewById(R.id.radio_03);
		tabHot.setText("最热");
		// Only two sort tabs are used on this screen; the middle one is hidden.
		tabAlike.setVisibility(View.GONE);
		tabNew.setText("最新");
		
		// Header and footer are added before setAdapter, since older ListView versions reject them
		// once an adapter is set.
		mListView.addHeaderView(mSortHeader);
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(mCon).inflate(
				R.layout.view_list_view_loading, null);
		mListView.addFooterView(mFooterViewLoading);
		// The footer starts hidden until a load state is shown.
		showFooterView(FooterView.HIDE_ALL);
		mAdapter = new HotStationListAdapter(this, mListView, mStations);
		mListView.setAdapter(mAdapter);
		// Falls back to a fixed title when the arguments gave none.
		setTitleText(TextUtils.isEmpty(mTitle) ? "个人电台" : mTitle);
		topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_icon, 0);
		mFilterGridView = new ViewGridMenu(mActivity, 0);
		mSortHeader.setOnCheckedChangeListener(new StationSortChangeListener(this));
		topTextView.setOnClickListener(new FilterButtonClickListener(this));
		mFilterGridView.setOnSelectListener(new FilterSelectListener(this));
		mListView.setOnItemClickListener(new HotStationItemClickListener(this));
		mListView.setOnScrollListener(new HotStationScrollListener(this));
		mFooterViewLoading.setOnClickListener(new FooterLoadClickListener(this));
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// With no arguments all three fields stay null, and loadData later fills condition and
		// category with defaults.
		Bundle bd = getArguments();
		if (bd != null) {
			mSortBy = bd.getString("condition");
			mCategory = bd.getString("category");
			mTitle = bd.getString("title");
		} 
	}
	
	final void loadData() {
		if (mIsLoading) {
			return;
		}
		
		RequestParams params = new RequestParams();
		// Defaults are written back into the fields, so later pages keep sending "hot" and "all"
		// instead of empty values.
		if (TextUtils.isEmpty(mSortBy)) {
			mSortBy = "hot";
		}
		params.put("condition", mSortBy);
	
		if (TextUtils.isEmpty(mCategory)) {
			mCategory = "all";
		}
		params.put("category_name",mCategory);
		params.put("page", mPageId + "");
		params.put("per_page", mPageSize + "");
		// Signed GET whose callback receives this fragment to apply the response.
		HttpClientManager.getInstance().getSigned("m/explore_user_list",params,new ExploreUserListCallback(this),true);
	}
	
	final void loadFollowStatus() {
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		// Without a logged-in user there are no follow states to ask for, so nothing is sent.
		if (user == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", user.uid + "");
		StringBuilder builder = new StringBuilder();
		// Joins the uid of each non-null station, each followed by a comma; stations with uids 5
		// and 9 give "5,9,", and an empty list sends an empty string.
		for (StationModel s : mStations) {
			if (s != null) {
				builder.append(s.uid).append(",");
			}
		}
		params.put("uids", builder.toString());
		HttpClientManager.getInstance().get("m/follow_status", params,new FollowStatusCallback(this));
		
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.frg_finding_hot_station_list, null);
		return fragmentBaseContainerView;
	}
	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume returns to the first page and reloads, so coming back to this screen
		// refreshes from page 1.
		mPageId = 1;
		loadData();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both listeners are removed so the service no longer calls into this fragment after its
		// views are gone.
		unregistePlayerCallback();
	}
	
	public void showFooterView(FooterView footerView) {
		// The footer is made visible first; only HIDE_ALL hides it again at the end.
		mListView.setFooterDividersEnabled(false) ;
		mFooterViewLoading.setVisibility(View.VISIBLE) ;
		if (footerView == FooterView.MORE) {
			// In the clickable states a tap reaches FooterLoadClickListener to load more or retry;
			// LOADING is not clickable, so taps during a request do nothing.
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
		} else if (footerView == FooterView.LOADING){
			mFooterViewLoading.setClickable(false);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
		} else if (footerView == FooterView.NO_CONNECTION) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
		} else if(footerView == FooterView.NO_DATA){
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
		} else if (footerView == FooterView.HIDE_ALL) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
			mFooterViewLoading.setVisibility(View.GONE);
		} 
	}
	
	/**
	 * Shows a custom message with no spinner and no click handling; text + "" turns a null text
	 * into the word null.
	 */
	public void setFooterViewText(String text){
		mFooterViewLoading.setVisibility(View.VISIBLE);
		mFooterViewLoading.setClickable(false);
		mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
		mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
		((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText(text+"");
	}
	
	private void registePlayerCallback() {
		final LocalMediaService service = LocalMediaService.getInstance();
		// When getInstance returns null no listeners are registered, and no player updates reach
		// this list.
		if (service != null) {
			service.setOnPlayerStatusUpdateListener(this);
			service.setOnPlayServiceUpdateListener(this);
		}
	}
	
	private void unregistePlayerCallback() {
		final LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			service.removeOnPlayerUpdateListener(this);
			service.removeOnPlayServiceUpdateListener(this);
		}
	}

	@Override
	public void onPlayStarted() {
		// Rows are rebound against the new player state; the empty callbacks below leave the list
		// untouched.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStartPlayLogo() {
	}

	@Override
	public void onLogoPlayFinished() {
	}

	@Override
	public void onPlayPaused() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayCanceled() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayCompleted() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayProgressUpdate(int progress, int duration) {
		
	}

	@Override
	public void onBufferUpdated(int percent) {
		
	}

	@Override
	public void onPlayerBuffering(boolean isBuffering) {
		
	}

	@Override
	public void onSoundPrepared(int duration) {
		
	}

	@Override
	public void onSoundInfoChanged(int lastModel , SoundInfo play) {
		
	}

	@Override
	public void onSoundChanged(int lastModel) {
		mAdapter.notifyDataSetChanged();
	}
}
