/*
 * Handles a tap on the personal radio search footer by showing the loading state and requesting
 * the next page, unless a load is already running.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;

class SearchPersonalRadioFooterClickListener implements View.OnClickListener {

	final SearchPersonalRadioFragment fragment;

	SearchPersonalRadioFooterClickListener(SearchPersonalRadioFragment fragment) {
		this.fragment = fragment;
	}
	public void onClick(View v) {
		if (!fragment.loadingNextPage) {
			fragment.showFooterView(SearchPersonalRadioFragment.PersonalRadioFooterState.LOADING);
			fragment.loadDataListData();
		}
	}
}
