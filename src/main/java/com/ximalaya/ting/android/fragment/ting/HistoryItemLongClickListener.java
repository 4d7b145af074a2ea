/*
 * Long-pressing a history row opens a confirmation dialog; confirming hands the row position to a
 * delete listener, and cancelling goes to a cancel listener.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {

	final HistoryFragment fragment;

	HistoryItemLongClickListener(HistoryFragment historyfragment) {
		fragment = historyfragment;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The header is not a play record.
		if (position < fragment.mListView.getHeaderViewsCount())
			return false;
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				fragment.getActivity());
		builder.setTitle("\u63D0\u793A:");
		builder.setMessage("\u662F\u5426\u5220\u9664\u8BE5\u6761\u64AD\u653E\u8BB0\u5F55\uFF1F");
		// The raw list position is passed, so it still counts header rows.
		builder.setPositiveButton("\u786E\u5B9A", new DeleteSoundDialogListener(
				this, position));
		builder.setNegativeButton("\u53D6\u6D88", new CancelDeleteSoundListener(this));
		builder.show();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
