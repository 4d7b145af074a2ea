/*
 * Fetches more private messages when the list comes to rest at its last row.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.AbsListView;

import com.ximalaya.ting.android.model.message.PrivateMsgModel;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class PrivateMsgScrollListener implements PullToRefreshListView.OnScrollListner {

	final PrivateMsgFragment fragment;

	PrivateMsgScrollListener(PrivateMsgFragment privateMsgFragment) {
		fragment = privateMsgFragment;
	}

	public void onMyScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == 0 && fragment.pma != null) {
			// The adapter count minus 3 must be a nonzero multiple of msg_list_request_count. With
			// a request count of 20, a count of 23 loads more and a count of 15 does not.
			if (fragment.private_msg.getLastVisiblePosition() == fragment.pma.getCount() && fragment.pma.getCount() - 3 != 0
					&& (fragment.pma.getCount() - 3) % fragment.msg_list_request_count == 0) {
				// The key is read from the last real message before the placeholder is appended.
				fragment.privateMsg_key = fragment.pma.pmmList.get(fragment.pma.pmmList.size() - 1).getUpdatedAt() + "";
				fragment.privateMsg_isDown = true;
				PrivateMsgModel tempModel = new PrivateMsgModel();
				// A model with flag false is appended as a placeholder row and scrolled into view
				// while the next page loads.
				tempModel.flag = false;
				fragment.pma.pmmList.add(tempModel);
				fragment.pma.notifyDataSetChanged();
				fragment.private_msg.setSelection(fragment.pma.getCount() - 1);
				fragment.new LoadPrivateMsgTask().myexec();
			}
		}
	}
}
