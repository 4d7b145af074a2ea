/*
 * Retries NewThingFragment's feed by putting new_somthing into its refreshing state, so the reload
 * takes the same path as a pull-to-refresh.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

/** After a failed first load: try again. */
class RetryClickListener implements View.OnClickListener {
	final NewThingFragment fragment;

	RetryClickListener(NewThingFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.new_somthing.toRefreshing();
	}
}
