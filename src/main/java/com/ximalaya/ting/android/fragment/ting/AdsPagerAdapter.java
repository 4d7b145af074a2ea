/*
 * Feeds a pager with one AdImageFragment for each FeedAd in the list it is given.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ximalaya.ting.android.model.ad.FeedAd;

import java.util.ArrayList;
import java.util.List;

public class AdsPagerAdapter extends FragmentPagerAdapter{
	private List<FeedAd> mFeedAds;

	public AdsPagerAdapter(FragmentManager fm,List<FeedAd> feedAds) {
		super(fm);
		mFeedAds = feedAds;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if(mFeedAds == null){
			mFeedAds = new ArrayList<FeedAd>();
		}
	}
	/**获取特定位置的Item*/
	@Override
	public Fragment getItem(int position) {
		// A new fragment is built for each requested position.
		return AdImageFragment.getInstance(mFeedAds.get(position));
	}
	/**获取Item的总数*/
	@Override
	public int getCount() {
		return mFeedAds.size();
	}

}
