/*
 * Handles the retry button on the personal radio search screen by calling toRefreshing on its
 * results list.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;

class SearchPersonalRadioRetryClickListener implements View.OnClickListener {

	final SearchPersonalRadioFragment fragment;

	SearchPersonalRadioRetryClickListener(SearchPersonalRadioFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.mListView.toRefreshing();
	}
}
