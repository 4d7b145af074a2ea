/*
 * Supplies tab content for the TabHost: every tag gets the same view, the activity's
 * realtabcontent container, so all tabs share one content area.
 */
package com.ximalaya.ting.android.activity;

import android.view.View;
import android.widget.TabHost;

import com.ximalaya.ting.android.R;

class TabContentCreator implements TabHost.TabContentFactory {
	final MainTabActivity2 activity;
	TabContentCreator(MainTabActivity2 keepfullscreenactivity) {
		activity=keepfullscreenactivity;
	}
	@Override
	public View createTabContent(String tag) {
		return activity.findViewById(R.id.realtabcontent);
	}

	

}
