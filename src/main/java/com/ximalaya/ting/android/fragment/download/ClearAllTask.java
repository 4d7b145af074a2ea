/*
 * Deletes every unfinished download behind a progress dialog. onPreExecute shows the dialog and
 * notifies the play list manager. doInBackground asks DownloadHandler to delete the incomplete
 * tasks. onPostExecute closes the dialog, empties the adapter list and the fragment's task list,
 * and refreshes the header and the empty view.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.ProgressDialog;

import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class ClearAllTask extends MyAsyncTask {

	final ClearAllConfirmListener2 parentListener;

	ClearAllTask(
			com.ximalaya.ting.android.fragment.download.ClearAllConfirmListener2 clearallconfirmlistener2) {
		super();
		parentListener = clearallconfirmlistener2;
	}
	ProgressDialog progressDialog = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(parentListener.owner.fragment.mActivity);
		progressDialog.show();
		// Consuming keys and ignoring outside touches keeps the dialog open until the post step
		// cancels it.
		progressDialog.setOnKeyListener(new BlockingKeyListener(this));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在清除所有未完成的下载任务，请等待...");

		// The play list manager is told here, before the background deletion starts rather than
		// after it.
		PlayListControl.getPlayListManager().doBeforeDelAllDownload();
	}

	protected Boolean deleteAllIncomplete(Void... params) {
		DownloadHandler.getInstance(parentListener.owner.fragment.mAppContext)
				.delAllIncompleteTasks();
		return true;
	}

	protected void applyDeleteAllResult(Boolean result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		// deleteAllIncomplete returns true, so this branch runs after every clear; the adapter is
		// skipped when it is null.
		if (result) {
			if (parentListener.owner.fragment.soundsDownloadAdapter != null) {
				parentListener.owner.fragment.soundsDownloadAdapter.list.clear();
				parentListener.owner.fragment.soundsDownloadAdapter.notifyDataSetChanged();
			}
			parentListener.owner.fragment.downloadTaskList.clear();
			parentListener.owner.fragment.updateListViewHeader();
		}
		parentListener.owner.fragment.showEmptyView();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return deleteAllIncomplete((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyDeleteAllResult((Boolean) result);
	}
}
