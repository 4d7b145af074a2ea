/*
 * Runnable that asks the shared FollowManage instance to refresh follow groups for the activity it
 * was built with.
 */
package com.ximalaya.ting.android.activity;

import com.ximalaya.ting.android.modelmanage.FollowManage;

class FollowGroupUpdateTask implements Runnable {
	final MainTabActivity2 activity;
	FollowGroupUpdateTask(MainTabActivity2 mainTabActivity2) {
		activity=mainTabActivity2;
	}

	@Override
	public void run() {
		FollowManage.getInstance().updateFollowGroup(activity);
	}

}
