/*
 * Shows a confirmation alert over the finished list; cancel and confirm go to CancelDialogListener
 * and ClearAllConfirmListener, each handed this object.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.AlertDialog;
import android.view.View;

import com.ximalaya.ting.android.R;

/**
 * The finished list's clear-all button: asks before all finished downloads are deleted.
 */
class LoadSettingsTask extends UnfinishedFragmentHolder implements View.OnClickListener {

	LoadSettingsTask(DownloadSoundsListFragment fragment) {
		super(fragment);
	}

	public void onClick(View v) {
		// fragment is inherited from UnfinishedFragmentHolder, set by the super constructor call.
		new AlertDialog.Builder(fragment.mActivity)
				.setTitle(fragment.getString(R.string.select_need))
				.setMessage("确定要清空所有下载的声音？")
				.setNegativeButton("取消", new CancelDialogListener(this))
				.setPositiveButton("确定", new ClearAllConfirmListener(this))
				.create().show();
	}
}
