/*
 * Handles long presses on the downloaded-sounds list. For a finished-task row it opens a
 * confirmation dialog. Cancel only closes the dialog, and confirm hands the row position to
 * DeleteConfirmListener, which starts the deletion. Other rows are not consumed.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.download.DownloadTask;

class SoundLongClickListener implements AdapterView.OnItemLongClickListener {
	final DownloadSoundsListFragment fragment;
	
	SoundLongClickListener(DownloadSoundsListFragment f) {
		fragment = f;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so the task index is position - 1. Only finished tasks
		// (downloadStatus 4), the ones this list holds, offer deletion.
		if ((position <= fragment.downloadTaskList.size()) && (position != 0)
				&& (fragment.downloadTaskList.get(position - 1).downloadStatus == 4)) {
			new AlertDialog.Builder(fragment.mActivity)
				.setTitle(fragment.getString(R.string.select_need))
				.setMessage("是否确定删除该声音?")
				.setNegativeButton("取消", new NegativeDismissListener(this))
				.setPositiveButton("确定", new DeleteConfirmListener(this, position))
				.create().show();
			// Returning true consumes the long press. false, returned below, leaves the event
			// unhandled for other listeners.
			return true;
		}

		return false;
	}
}
