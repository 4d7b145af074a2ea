/*
 * Handles the "clear all" button on the unfinished-downloads list by asking for confirmation. The
 * negative button closes the dialog through DismissDialogListener, and the positive button hands
 * off to ClearAllConfirmListener2, which starts the deletion.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.AlertDialog;
import android.view.View;

class ClearAllClickListener implements View.OnClickListener {

	final DownloadUnfinishedListFragment fragment;

	ClearAllClickListener(DownloadUnfinishedListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		new AlertDialog.Builder(fragment.mActivity)
				.setTitle("一键清空")
				.setMessage("确定要清空所有正在下载的任务吗?")
				.setNegativeButton("取消", new DismissDialogListener(this))
				.setPositiveButton("一键清空", new ClearAllConfirmListener2(this))
				.create().show();
	}
}
