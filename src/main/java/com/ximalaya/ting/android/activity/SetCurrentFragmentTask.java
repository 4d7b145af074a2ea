/*
 * Runnable that looks up the fragment stored for the activity's current tab and, only if it is a
 * TingFragmentGroup, calls setCurrentFragment(1) on it.
 */
package com.ximalaya.ting.android.activity;

import android.support.v4.app.Fragment;

import com.ximalaya.ting.android.fragment.ting.TingFragmentGroup;

class SetCurrentFragmentTask implements Runnable {
	final MainTabActivity2 activity;
	SetCurrentFragmentTask(MainTabActivity2 mainTabActivity2) {
		activity=mainTabActivity2;
	}

	@Override
	public void run() {
		Fragment f =activity.mStacks.get(activity.mCurrentTab);
		if(f!=null && f instanceof TingFragmentGroup){
			((TingFragmentGroup)f).setCurrentFragment(1);
		}
		
	}
		

}
