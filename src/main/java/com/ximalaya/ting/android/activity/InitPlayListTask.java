/*
 * Runnable that sets up the play list for the activity, then shows the play history tip and
 * handles whatever intent the activity currently holds.
 */
package com.ximalaya.ting.android.activity;

import com.ximalaya.ting.android.service.play.PlayTools;

class InitPlayListTask implements Runnable {
	final MainTabActivity2 activity;
	InitPlayListTask(MainTabActivity2 mainTabActivity2) {
		activity=mainTabActivity2;
	}

	@Override
	public void run() {
		PlayTools.initPlayList(activity, false);
		activity.showPlayHistoryTip();
		activity.doSomethingByIntent(activity.getIntent());
	}
	

}
