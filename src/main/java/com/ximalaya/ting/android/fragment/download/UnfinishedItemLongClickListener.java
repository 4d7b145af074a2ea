/*
 * Opens a delete confirmation for a long-pressed unfinished task, and reports the long press as
 * handled only when that dialog is shown.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.download.DownloadTask;

class UnfinishedItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final DownloadUnfinishedListFragment fragment;

	UnfinishedItemLongClickListener(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onItemLongClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		// Position 0 is excluded and the task index is position - 1; with 3 tasks, positions 1 to
		// 3 map to indexes 0 to 2.
		if (position <= fragment.downloadTaskList.size() && position != 0) {
			DownloadTask item = fragment.downloadTaskList
					.get(position - 1);
			// only tasks that have not finished yet can be deleted here
			if (item.downloadStatus < 4) {
				new AlertDialog.Builder(fragment.mActivity)
						.setTitle(fragment.getString(R.string.select_need))
						.setMessage("是否确定删除该声音?")
						.setNegativeButton("取消", new DeleteDismissListener(this))
						.setPositiveButton("确定", new DeleteTaskConfirmListener(this, position))
						.create().show();
				return true;
			}
		}
		return false;
	}
}
