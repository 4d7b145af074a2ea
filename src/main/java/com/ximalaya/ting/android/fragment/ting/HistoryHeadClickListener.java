/*
 * Forwards a click to the history fragment's headView through performClick, so that view's own
 * click listener handles it.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class HistoryHeadClickListener implements View.OnClickListener {

	final HistoryFragment fragment;

	HistoryHeadClickListener(HistoryFragment historyfragment) {
		fragment = historyfragment;
	}

	public void onClick(View v) {
		fragment.headView.performClick();
	}
}
