/*
 * Supplies one HotImageFragment per focus image to a ViewPager. The list is held by reference, so
 * the caller's in-place refill is seen, and returning POSITION_NONE makes the pager drop and
 * rebuild every page on notifyDataSetChanged.
 */
package com.ximalaya.ting.android.fragment.tab.hot;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ximalaya.ting.android.model.finding.FocusImage;

import java.util.List;

/**
 * The focus images of the discover home, a HotImageFragment each. The home refills the list
 * in place and notifies.
 */
public class HotImageFragmentAdapter extends FragmentStatePagerAdapter {
	private List<FocusImage> mList;

	public HotImageFragmentAdapter(FragmentManager fm, List<FocusImage> list) {
		super(fm);
		mList = list;
	}

	@Override
	public Fragment getItem(int position) {
		return HotImageFragment.getInstance(mList.get(position));
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
