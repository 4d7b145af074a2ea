/*
 * Asks for confirmation before clearing the play history: the positive button runs
 * ConfirmClearHistoryListener, which deletes every sound, and the negative button does nothing.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {

	final HistoryFragment fragment;

	ClearHistoryClickListener(HistoryFragment historyfragment) {
		fragment = historyfragment;
	}

	public void onClick(View v) {
		// With an empty history list no dialog is shown at all.
		if (fragment.tSoundInfoList.size() == 0)
			return;
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				fragment.getActivity());
		builder.setTitle("\u63D0\u793A:");
		builder.setMessage("\u662F\u5426\u6E05\u7A7A\u64AD\u653E\u5386\u53F2\uFF1F");
		builder.setPositiveButton("\u786E\u5B9A",
				new ConfirmClearHistoryListener(this));
		builder.setNegativeButton("\u53D6\u6D88",
				new CancelClearHistoryListener(this));
		builder.show();
	}
}
