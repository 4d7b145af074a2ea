/*
 * Deletes every finished download behind a progress dialog that keys and outside touches cannot
 * close. onPreExecute shows the dialog and notifies the play list manager. doInBackground has
 * DownloadHandler delete the complete tasks. onPostExecute closes the dialog, empties the
 * fragment's task list, hides the clear-all text view and updates the empty view.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.ProgressDialog;
import android.view.View;

import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class ClearCompleteTask extends MyAsyncTask {

	final AlbumDeleteConfirmListener parentConfirm;

	ClearCompleteTask(AlbumDeleteConfirmListener deleteconfirmlistener) {
		super();
		parentConfirm = deleteconfirmlistener;
	}
	ProgressDialog progressDialog = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(parentConfirm.owner.fragment.mActivity);
		progressDialog.show();
		progressDialog.setOnKeyListener(new ClearCompleteKeyListener(this));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在清除已下载下载声音，请等待...");

		// The notification goes out before the background deletion begins.
		PlayListControl.getPlayListManager().doBeforeDelAllDownload();
	}

	protected Boolean clearAllComplete(Void... params) {
		DownloadHandler.getInstance(parentConfirm.owner.fragment.mAppContext)
				.delAllCompleteTasks();
		return true;
	}

	/**
	 * The dialog is cancelled first and the field set to null, so a repeated call skips that step.
	 */
	protected void applyClearResult(Boolean result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (result) {
			if (parentConfirm.owner.fragment.soundsDownloadAdapter != null) {
				parentConfirm.owner.fragment.downloadTaskList.clear();
				parentConfirm.owner.fragment.soundsDownloadAdapter.notifyDataSetChanged();
			}
			parentConfirm.owner.fragment.downloadTaskList.clear();
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			parentConfirm.owner.fragment.clearAllTV.setVisibility(View.INVISIBLE);
		}
		parentConfirm.owner.fragment.showEmptyView();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return clearAllComplete((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyClearResult((Boolean) result);
	}
}
