/*
 * Undoes what opening the group menu did: the dark layer over the feed is hidden and the tab's
 * background is cleared.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;
import android.widget.PopupWindow;

/** The group menu closed: the feed is shown plain and the tab loses its pressed look. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final FollowFragment fragment;

	PopupDismissListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	public void onDismiss() {
		fragment.popupBg.setVisibility(View.GONE);
		// Resource 0 means no background.
		fragment.topTextView.setBackgroundResource(0);
	}
}
