/*
 * Pull-to-refresh handler that resets privateMsg_key to "0" and starts a new private message load.
 * The scroll listener, by contrast, sets the key to the last message's update time.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class PrivateMsgRefreshListener implements PullToRefreshListView.OnRefreshListener {

	final PrivateMsgFragment fragment;

	PrivateMsgRefreshListener(PrivateMsgFragment privateMsgFragment) {
		fragment = privateMsgFragment;
	}

	public void onRefresh() {
		fragment.privateMsg_key = "0";
		fragment.new LoadPrivateMsgTask().myexec();
	}
}
