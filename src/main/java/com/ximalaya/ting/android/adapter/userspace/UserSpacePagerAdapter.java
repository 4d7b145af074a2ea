/*
 * Supplies the two pages of the user-space top pager. Position 0 builds the first fragment with
 * the who value, position 1 builds the second, and getCount fixes the total at 2.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ximalaya.ting.android.fragment.userspace.UserSpaceTopPager1Fragment;
import com.ximalaya.ting.android.fragment.userspace.UserSpaceTopPager2Fragment;

public class UserSpacePagerAdapter extends FragmentStatePagerAdapter{
	
	private String who;

	/**
	 * With this constructor who stays null and is passed as null to the first page.
	 */
	public UserSpacePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public UserSpacePagerAdapter(FragmentManager fm, String who) {
		super(fm);
		this.who = who;
	}

	public Fragment getItem(int i) {
		if (i == 0) {
			return new UserSpaceTopPager1Fragment(who);
		}else if(i == 1) {
			return new UserSpaceTopPager2Fragment();
		}
		return null;
	}

	public int getCount() {
		return 2;
	}
}
