/*
 * Reacts to history changes from HistoryManage by redrawing the list, scrolling to the top and
 * letting the fragment show its empty view; nothing happens before the adapter exists.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.modelmanage.HistoryManage;

class HistoryUpdateHandler implements HistoryManage.HistoryUpdateListener {

	final HistoryFragment fragment;

	HistoryUpdateHandler(HistoryFragment historyfragment) {
		fragment = historyfragment;
	}

	public void update() {
		if (fragment.mAdapter != null) {
			fragment.mAdapter.notifyDataSetChanged();
			fragment.mListView.setSelection(0);
			fragment.showEmptyView();
		}
	}
}
