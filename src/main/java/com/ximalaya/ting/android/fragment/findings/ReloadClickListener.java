/*
 * Uses the grid's refresh state instead of calling the loader, so both the header and the refresh
 * listener's guard apply.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

/**
 * The no-network layout's reload button: refreshes the tags from page 1.
 */
class ReloadClickListener implements View.OnClickListener {
	final CategoryTagFragment fragment;

	ReloadClickListener(CategoryTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mPullToRefreshGridView.setRefreshing();
	}
}
