/*
 * Retries by putting the list into its refresh state, so the refresh listener and its loading
 * guard handle the reload.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

/**
 * The no-network layout's reload button.
 */
class NewBroadcasterReloadClickListener implements View.OnClickListener {
	final FindingsBroadcasterFragmentNew fragment;

	NewBroadcasterReloadClickListener(FindingsBroadcasterFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mListView.toRefreshing();
	}
}
