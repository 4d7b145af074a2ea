/*
 * Handles the "pause all" button by showing a confirmation dialog. The negative button goes to
 * PauseDismissListener, which only closes the dialog, and the positive button goes to
 * PauseAllConfirmListener, which runs PauseAllTask.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.AlertDialog;
import android.view.View;

import com.ximalaya.ting.android.R;

class PauseAllClickListener implements View.OnClickListener {

	final DownloadUnfinishedListFragment fragment;

	PauseAllClickListener(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		new AlertDialog.Builder(fragment.mActivity)
				.setTitle(fragment.getString(R.string.select_need))
				.setMessage("确定要暂停所有下载任务吗?")
				.setNegativeButton("取消", new PauseDismissListener(this))
				.setPositiveButton("全部暂停", new PauseAllConfirmListener(this))
				.create().show();
	}
}
