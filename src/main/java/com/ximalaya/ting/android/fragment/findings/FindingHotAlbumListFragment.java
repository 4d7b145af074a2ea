/*
 * Lists albums for a category as pages of 20, which can be sorted by hot, recent or classic. For
 * the "book" category it can also be filtered by finished or serialising status through a popup.
 * onActivityCreated reads the arguments, then builds the views. onResume resets to page 1 and
 * calls loadData, which sends a signed request to AlbumListLoadCallback. loadRSSStatus asks for
 * the subscription status of every loaded album. The package-private fields (page, sort, status,
 * loading flags, radio groups) are state shared with the listener and callback classes, which all
 * receive this fragment.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.HotAlbumAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.bounceview.BounceHeadListView;

import java.util.ArrayList;

public class FindingHotAlbumListFragment extends BaseListFragment {
	ArrayList<AlbumModelNew> mAlbums = new ArrayList<AlbumModelNew>();

	
	HotAlbumAdapter mAdapter;
	
	private String mCategory;
	
	/**
	 * loadData only reads mIsLoading and never sets it; some other code must set it and clear it.
	 */
	boolean mIsLoading;
	RadioGroup mFloatHeader, mSortRadio;
	
	int mPageId = 1;
	
	private int mPageSize = 20;
	
	private String mTitle;

	private String mTitleOther;
	
	/**
	 * Sent as the "status" parameter. It is forced to 0 unless mBook is true.
	 */
	int mBookStatus = 0;

	int mMaxPage;
	
	private boolean mBook;
	
	String mSortBy;
	
	ImageView mFilter;
	private PopupWindow mFilterWindow;

	boolean mInFilter;

	/**
	 * Values sent as the "condition" parameter; getSortCondition maps radio ids to them.
	 */
	private static final String TYPE_HOT = "hot";
	
	private static final String TYPE_RECENT = "recent";

	private static final String TYPE_CLASSIC = "classic";
	
	private View mHeader;

	private ImageView mEmptyView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		initData();
		initView();
	}
	
	@Override
	public void initCommon() {
		// mListView is assigned before super.initCommon runs, so the base class's setup sees this
		// list view.
		mListView = (ListView) findViewById(R.id.hot_album_list);
		super.initCommon();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume; the mIsLoading check drops a call made while a load
		// is flagged.
		mPageId = 1;
		loadData();
	};
	
	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mCategory = bundle.getString("category");
			// mBook is true only when the category is exactly "book"; it controls the filter icon,
			// the filter listener and the status parameter.
			mBook = "book".equals(mCategory);
			mTitle = bundle.getString("title");
			mTitleOther = bundle.getString("titleOther");
		}
	}

	final void loadRSSStatus() {
		//已登录时加载专辑列表的订阅状态
		if (UserInfoMannage.hasLogined()) {
			LoginInfoModel user = UserInfoMannage.getInstance().getUser();
			RequestParams params = new RequestParams();
			StringBuilder sb = new StringBuilder();
			// Ids are joined with a trailing comma: albums 5 and 9 give "5,9,", and an empty list
			// sends an empty string.
			for (AlbumModelNew am : mAlbums) {
				sb.append(am.id).append(",");
			}
			params.add("uid", "" + user.uid);
			params.add("album_ids", sb.toString());
			HttpClientManager.getInstance().get("m/album_subscribe_status", params, new FavoriteStatusCallback(this));
		}
	}
	
	final void loadData() {
		if (mIsLoading) {
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("page", "" + mPageId);
		params.put("per_page", "" + mPageSize);

		// Each default is written back into its field, so it stays in place for later pages and
		// for the title in initView.
		if (TextUtils.isEmpty(mSortBy)) {
			mSortBy = TYPE_HOT;
		}
		params.put("condition", mSortBy);
		if (TextUtils.isEmpty(mCategory)) {
			mCategory = "all";
		}
		params.put("category_name", mCategory);
		if (TextUtils.isEmpty(mTitle)) {
			mTitle = "";
		}
		// The tag "全部" is sent as an empty tag_name, which leaves the results unfiltered by tag.
		params.put("tag_name", "全部".equals(mTitle) ? "" : mTitle);
		if (!mBook) {
			mBookStatus = 0; 
		}
		params.put("status", "" + mBookStatus);
		
		HttpClientManager.getInstance().getSigned("m/explore_album_list", params, new AlbumListLoadCallback(this), true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.finding_hot_album_list, null);	
		return fragmentBaseContainerView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private void initView() {
		mEmptyView = (ImageView) findViewById(R.id.empty_view);
		// The header is inflated with the list as its layout parent but is not attached (false);
		// addHeaderView attaches it.
		mHeader = LayoutInflater.from(mActivity).inflate(R.layout.finding_hot_album_header, mListView, false);
		// addHeaderView returns a floating copy of the sort radio group, built from
		// hot_album_sort_radio_group inside list_wrapper. mSortRadio is the copy inside the
		// header, so each of the two groups gets its own listener.
		mFloatHeader = (RadioGroup) ((BounceHeadListView) mListView).addHeaderView(mHeader, R.layout.hot_album_sort_radio_group, (RelativeLayout) findViewById(R.id.list_wrapper));
		mSortRadio = (RadioGroup) mHeader.findViewById(R.id.float_view);
		
		// mFilter is looked up only in book mode, so it is null otherwise; expandFilter uses it as
		// its anchor and is reachable only through the listener added under the same condition.
		if (mBook) {
			mFilter = (ImageView) findViewById(R.id.next_img);
			mFilter.setScaleType(ImageView.ScaleType.CENTER);
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFilter.getLayoutParams();
			lp.rightMargin = ToolUtil.dp2px(mActivity, 10);
			mFilter.setLayoutParams(lp);
			
			mFilter.setImageResource(R.drawable.title_bar_down);
		}
		
		mSortRadio.setOnCheckedChangeListener(new SortChangeListener(this));
		
		mFloatHeader.setOnCheckedChangeListener(new SortRadioListener(this));
		
		mListView.setOnItemClickListener(new AlbumItemClickListener(this));
		
		mListView.setOnScrollListener(new AlbumScrollListener(this));
		
		if (mBook) {
			mFilter.setOnClickListener(new FilterClickListener(this));
		}
		
		// Tapping the loading footer goes to ReloadClickListener2.
		mFooterViewLoading.setOnClickListener(new ReloadClickListener2(this));
		
		mAdapter = new HotAlbumAdapter(this, mListView, mAlbums);
		mListView.setAdapter(mAdapter);

		// The title uses mTitleOther when it is set, otherwise mTitle. The fallback "推荐专辑" is not
		// reached when initView runs before any load, because onResume's loadData sets mTitle to
		// "" only later.
		String subTitle = TextUtils.isEmpty(mTitle) ? "推荐专辑" : mTitle; 
		
		setTitleText(TextUtils.isEmpty(mTitleOther) ? subTitle : mTitleOther);
	}


	final void expandFilter() {
		// The popup is built once and reused. It uses the sort radio group layout with its first
		// three buttons relabelled as status options, so those three children must exist in the
		// layout.
		if (mFilterWindow == null) {
			mFilterWindow = new PopupWindow(mActivity);
			RadioGroup content = (RadioGroup) LayoutInflater.from(mActivity).inflate(
					R.layout.hot_album_sort_radio_group, null);
			((RadioButton) content.getChildAt(0)).setText("全部");
			((RadioButton) content.getChildAt(0)).setBackgroundDrawable(null);
			((RadioButton) content.getChildAt(0)).setTextColor(mActivity
					.getResources().getColorStateList(
							R.drawable.text_orange_black_selector));
			((RadioButton) content.getChildAt(1)).setText("完本");
			((RadioButton) content.getChildAt(1)).setBackgroundDrawable(null);
			((RadioButton) content.getChildAt(1)).setTextColor(mActivity
					.getResources().getColorStateList(
							R.drawable.text_orange_black_selector));
			((RadioButton) content.getChildAt(2)).setText("连载中");
			((RadioButton) content.getChildAt(2)).setBackgroundDrawable(null);
			((RadioButton) content.getChildAt(2)).setTextColor(mActivity
					.getResources().getColorStateList(
							R.drawable.text_orange_black_selector));
			content.setOnCheckedChangeListener(new BookStatusListener(
					FindingHotAlbumListFragment.this));
			content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mFilterWindow.setContentView(content);
			mFilterWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mFilterWindow.setHeight(ToolUtil.dp2px(mActivity, 70));
			// A background together with outside-touchable and focusable lets a tap outside the
			// window dismiss it.
			mFilterWindow.setBackgroundDrawable(new BitmapDrawable());
			mFilterWindow.setOutsideTouchable(true);
			mFilterWindow.setFocusable(true);
		}
		// The popup is 70dp tall and is shown 70dp below the top edge of the window.
		final int yO = ToolUtil.dp2px(mActivity, 70);
		mFilterWindow.showAtLocation(mFilter, Gravity.TOP, 0, yO);
	}
	
	
	
	/**
	 * Any id other than the three radio buttons, for example -1 when nothing is checked, falls
	 * back to hot.
	 */
	final String getSortCondition(int checkId) {
		if (checkId == R.id.radio_01) {
			return TYPE_HOT;
		} else if (checkId == R.id.radio_02) {
			return TYPE_RECENT;
		} else if (checkId == R.id.radio_03) {
			return TYPE_CLASSIC;
		} else {
			return TYPE_HOT;
		}
	}

}
