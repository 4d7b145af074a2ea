/*
 * Builds the downloads tab from three pages in a pager and three text tabs with matching indices.
 * Tab taps move the pager, swipes recolor the tabs, and activity results are forwarded to
 * whichever page is showing. Only the album page gets the injected FragmentManager, through which
 * its album screens open.
 */
package com.ximalaya.ting.android.fragment.download;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;

/**
 * The downloads tab: three pages, the finished sounds, the finished sounds by album and the
 * unfinished downloads. An album's sounds open over the tab through the given manager.
 */
@SuppressLint("ValidFragment")
public class DownloadFragmentGroup extends BaseFragment implements View.OnClickListener {
	private FragmentManager manager;
	private ViewPager mPager;
	private TextView[] mTabs;
	private Fragment[] mPages;

	/**
	 * Takes the manager through a non-default constructor, which the lint suppression above
	 * allows.
	 */
	public DownloadFragmentGroup(FragmentManager manager) {
		this.manager = manager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.download_fragment_group, container, false);
		mTabs = new TextView[] { (TextView) findViewById(R.id.tab_finished), (TextView) findViewById(R.id.tab_album),
				(TextView) findViewById(R.id.tab_unfinished) };
		DownloadAlbumListFragment albumList = new DownloadAlbumListFragment();
		albumList.setFragmentManager(manager);
		mPages = new Fragment[] { new DownloadSoundsListFragment(), albumList, new DownloadUnfinishedListFragment() };
		mPager = (ViewPager) findViewById(R.id.download_pager);
		// Three pages give a limit of 2, so all three pages stay alive while swiping.
		mPager.setOffscreenPageLimit(mPages.length - 1);
		mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			public Fragment getItem(int position) {
				return mPages[position];
			}

			public int getCount() {
				return mPages.length;
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
		// Colors the first tab to match the pager, which starts at page 0.
		selectTab(0);
		return fragmentBaseContainerView;
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setTextColor(getResources().getColor(i == position ? R.color.orange : R.color.normal_color));
		}
	}

	public void onClick(View v) {
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i] == v) {
				mPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mPager is null before onCreateView, so results arriving then are dropped. Results reach
		// this group because BaseFragment.startActivityForResult routes a child's request through
		// its parent.
		if (mPager != null) {
			mPages[mPager.getCurrentItem()].onActivityResult(requestCode, resultCode, data);
		}
	}
}
