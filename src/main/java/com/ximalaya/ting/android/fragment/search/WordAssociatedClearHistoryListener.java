/*
 * Clears both the shown rows and the history list, refreshes the adapter and shows a no-history
 * message in the footer.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;

class WordAssociatedClearHistoryListener implements View.OnClickListener {
	final WordAssociatedFragment fragment;

	WordAssociatedClearHistoryListener(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.mDataList.clear();
		fragment.mHistoryList.clear();
		fragment.mAdapter.notifyDataSetChanged();
		fragment.mFooterView.setText("无历史记录");
	}
}
