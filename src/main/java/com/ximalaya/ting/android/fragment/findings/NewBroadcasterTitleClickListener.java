/*
 * Reuses BroadcasterTitleClickListener.toggle with this screen's popup, menu, title bar and
 * background, and hides the background on dismiss.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The title opens the category filter under the title bar, or closes it.
 */
class NewBroadcasterTitleClickListener implements View.OnClickListener, PopupWindow.OnDismissListener {
	final FindingsBroadcasterFragmentNew fragment;

	NewBroadcasterTitleClickListener(FindingsBroadcasterFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The popup is created on the first click and stored here, so later clicks close the same
		// window.
		fragment.popupWindow = BroadcasterTitleClickListener.toggle(fragment.popupWindow, fragment.viewGridMenu,
				fragment.top_bar, fragment.popupBg, this);
	}

	@Override
	public void onDismiss() {
		fragment.popupBg.setVisibility(View.GONE);
	}
}
