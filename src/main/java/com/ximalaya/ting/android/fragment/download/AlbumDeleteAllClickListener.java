/*
 * Handles the button that deletes all downloaded sounds. It logs an analytics event, then shows a
 * confirmation dialog: the negative button only closes the dialog, and the positive button starts
 * ClearCompleteTask through AlbumDeleteConfirmListener.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.AlertDialog;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class AlbumDeleteAllClickListener implements View.OnClickListener {

	final DownloadAlbumListFragment fragment;

	AlbumDeleteAllClickListener(DownloadAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// The event is logged on every tap, even when the user then cancels the dialog.
		ToolUtil.onEvent(fragment.getActivity(), "Down_sound_Deleteall");

		new AlertDialog.Builder(fragment.mActivity)
				.setTitle(fragment.getString(R.string.select_need))
				.setMessage("确定要清空所有下载的声音？")
				.setNegativeButton("取消", new AlbumDeleteDismissListener(this))
				.setPositiveButton("确定", new AlbumDeleteConfirmListener(this))
				.create().show();
	}
}
