/*
 * When run, makes the layer behind the group menu visible; PopupDismissListener hides it again.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

/** Darkens the feed under the open group menu. */
class PopupShowRunnable implements Runnable {
	final FollowFragment fragment;

	PopupShowRunnable(FollowFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.popupBg.setVisibility(View.VISIBLE);
	}
}
