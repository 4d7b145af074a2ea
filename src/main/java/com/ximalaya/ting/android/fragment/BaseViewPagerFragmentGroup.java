/*
 * Inflates a pager layout and lets the subclass fill the page list and title bar in init. It then
 * backs the pager with those pages through the child fragment manager. Page changes are passed to
 * onPageSelected for subclasses to override.
 */
package com.ximalaya.ting.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of swipeable pages under a title bar. Subclasses add their pages and title bar in init().
 */
public class BaseViewPagerFragmentGroup extends BaseFragment {
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.base_viewpager_group, container, false);
		viewPager = (ViewPager) fragmentBaseContainerView.findViewById(R.id.view_pager);
		// Emptied first so that recreating the view does not add the pages a second time.
		fragments.clear();
		// Runs before the adapter is set, so the pager counts all pages from the start.
		init();
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			public int getCount() {
				return fragments.size();
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				BaseViewPagerFragmentGroup.this.onPageSelected(position);
			}
		});
		return fragmentBaseContainerView;
	}

	/** Adds the title bar and the pages; called once the layout is inflated. */
	public void init() {
	}

	public void addFragment(Class<? extends Fragment> fragmentClass) {
		// Fragment.instantiate needs a public no-argument constructor on the class.
		fragments.add(Fragment.instantiate(getActivity(), fragmentClass.getName()));
	}

	/**
	 * Needs the inflated layout, so it can only be called from init onward.
	 */
	public void setTitleBarView(View titleBar) {
		((ViewGroup) fragmentBaseContainerView.findViewById(R.id.title_bar_container)).addView(titleBar);
	}

	public Fragment getCurrentFragment() {
		// null while no pages have been added.
		return fragments.isEmpty() ? null : fragments.get(viewPager.getCurrentItem());
	}

	public void setCurrentFragment(int index) {
		viewPager.setCurrentItem(index);
	}

	public void onPageSelected(int position) {
	}
}
