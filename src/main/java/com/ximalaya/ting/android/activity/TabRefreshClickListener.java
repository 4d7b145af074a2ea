/*
 * Handles taps on the refresh control. On tab_d it refreshes that tab's fragment if it is
 * attached; otherwise it switches the activity to tab index 3.
 */
package com.ximalaya.ting.android.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ximalaya.ting.android.fragment.ting.NoLoginFragmentNew;
import com.ximalaya.ting.android.fragment.ting.TingFragmentGroup;

class TabRefreshClickListener implements View.OnClickListener {
	final MainTabActivity2 activity;
	TabRefreshClickListener(MainTabActivity2 mainTabActivity2) {
		activity=mainTabActivity2;
	}

	@Override
	public void onClick(View v) {
		if("tab_d".equals(activity.mCurrentTab)){
			Fragment f = activity.mStacks.get(activity.mCurrentTab);
			if(f!=null && f.isAdded()){
				// Any attached fragment here that is not a TingFragmentGroup is cast to
				// NoLoginFragmentNew, so tab_d must hold one of those two types or a
				// ClassCastException is thrown.
				if(f instanceof TingFragmentGroup){
					((TingFragmentGroup)f).onRefresh();
				}else {
					((NoLoginFragmentNew)f).onRefresh();
				}
				
			}
		}else {
			activity.setCurrentTab(3);
		}
		
	}

}
