/*
 * Builds the discover tab's list screen in onActivityCreated: an expandable list whose header
 * holds a focus-image pager with a dot indicator, and both adapters are bound to the fragment's
 * own lists. One request then refills those lists in place, notifies both adapters, opens every
 * group and starts a page turner that reposts itself on the pager's queue. onDestroyView stops the
 * turner, and both title buttons go through onClick.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.FindingHotAdapter;
import com.ximalaya.ting.android.adapter.FocusImageAdapter;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.findings.FindingHotStationCategoryFragment;
import com.ximalaya.ting.android.model.sound.HotSoundCategory;
import com.ximalaya.ting.android.modelnew.FocusImageModelNew;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover tab's home: focus images that turn by themselves, then the hot sounds of each
 * category (m/explore_track_index: {ret, focusImages, list:[{name, title, list}]}). Its title bar
 * opens the category home (FindingsHotFragment: tiles, categories, search and settings) and the
 * personal stations by category (FindingHotStationCategoryFragment).
 */
public class FindingHotFragmentNew extends BaseFragment implements View.OnClickListener {
	/**
	 * Owned by the fragment and handed to the adapters once; loadData clears and refills these
	 * lists rather than replacing them, so the adapters always see the current data.
	 */
	private final List<FocusImageModelNew> mFocusImages = new ArrayList<FocusImageModelNew>();
	private final List<HotSoundCategory> mCategories = new ArrayList<HotSoundCategory>();
	private ExpandableListView mListView;
	private ViewPager mPager;
	private CirclePageIndicator mIndicator;
	private FocusImageAdapter mFocusAdapter;
	private FindingHotAdapter mAdapter;
	/** Turns the focus images every 10 s. */
	private final Runnable mTurnPage = new Runnable() {
		public void run() {
			// With no images yet it only reposts itself. The modulo wraps the last page back to
			// the first: with 3 images, page 2 gives (2 + 1) % 3 = 0.
			if (mFocusAdapter.getCount() > 0) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mFocusAdapter.getCount());
			}
			mPager.postDelayed(this, 10000);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fragment_finding_hot_new, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListView = (ExpandableListView) findViewById(R.id.finding_hot_list);
		View header = LayoutInflater.from(mActivity).inflate(R.layout.finding_hot_focus_header, mListView, false);
		mPager = (ViewPager) header.findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator_dot);
		// The header is added before setAdapter, the order that older Android list views require.
		mListView.addHeaderView(header);
		mFocusAdapter = new FocusImageAdapter(mActivity, mFocusImages);
		mPager.setAdapter(mFocusAdapter);
		mIndicator.setViewPager(mPager);
		mAdapter = new FindingHotAdapter(mActivity, mCategories);
		mListView.setAdapter(mAdapter);
		mListView.setOnGroupClickListener(new FindingHotGroupClickListener(this));
		findViewById(R.id.finding_category_btn).setOnClickListener(this);
		findViewById(R.id.finding_station_btn).setOnClickListener(this);
		loadData();
	}

	private void loadData() {
		HttpClientManager.getInstance().get("m/explore_track_index", null, new ApiResponseHandler() {
			@Override
			public void onResponseText(String responseText) {
				JSONObject json = null;
				try {
					json = JSON.parseObject(responseText);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A body that does not parse, a nonzero ret or a fragment no longer attached ends
				// the callback silently; the toast below comes only from onErrorMessage.
				if (!isAdded() || json == null || json.getIntValue("ret") != 0) {
					return;
				}
				mFocusImages.clear();
				mFocusImages.addAll(JSON.parseArray(json.getString("focusImages"), FocusImageModelNew.class));
				mFocusAdapter.notifyDataSetChanged();
				// Set again after the change so the indicator draws dots for the new page count.
				mIndicator.setViewPager(mPager);
				mCategories.clear();
				mCategories.addAll(JSON.parseArray(json.getString("list"), HotSoundCategory.class));
				mAdapter.notifyDataSetChanged();
				// Every category is opened, so all groups start expanded.
				for (int i = 0; i < mCategories.size(); i++) {
					mListView.expandGroup(i);
				}
				// Removing first keeps a reload from starting a second turning loop; the first
				// turn comes 10 s after the data arrives.
				mPager.removeCallbacks(mTurnPage);
				mPager.postDelayed(mTurnPage, 10000);
			}

			@Override
			public void onErrorMessage(int statusCode, String errorMsg) {
				showToast("亲，网络错误啦，请稍后再试！");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Any click other than the station button opens the category home.
		startFragment(v.getId() == R.id.finding_station_btn ? FindingHotStationCategoryFragment.class
				: FindingsHotFragment.class, null);
	}

	@Override
	public void onDestroyView() {
		// Stops the turner before the view goes, so it never turns a pager that is no longer
		// shown.
		mPager.removeCallbacks(mTurnPage);
		super.onDestroyView();
	}
}
