/*
 * Delegates to loadData, which requests mPageId; that value advances only on success, so the same
 * tap both continues and retries.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

/**
 * The station list's footer: loads the next page, or retries the last one.
 */
class FooterLoadClickListener implements View.OnClickListener {
	final FindingHotStationListFragment fragment;

	FooterLoadClickListener(FindingHotStationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData();
	}
}
