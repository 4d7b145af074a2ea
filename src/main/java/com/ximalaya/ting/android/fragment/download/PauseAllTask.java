/*
 * Pauses every download while showing a progress dialog that keys and outside touches cannot
 * close. doInBackground calls DownloadHandler's pauseAllDownload and returns true, and
 * onPostExecute closes the dialog and refreshes the list header. Unlike the clearing tasks, it
 * neither notifies the play list manager nor edits the task list.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.ProgressDialog;

import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class PauseAllTask extends MyAsyncTask {

	final PauseAllConfirmListener parentListener;

	PauseAllTask(PauseAllConfirmListener pauseallconfirmlistener) {
		super();
		parentListener = pauseallconfirmlistener;
	}
	ProgressDialog progressDialog = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(parentListener.owner.fragment.mActivity);
		progressDialog.show();
		progressDialog.setOnKeyListener(new PauseTaskKeyListener(this));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("一键暂停所有未完成任务，请等待...");
	}

	protected Boolean pauseAll(Void... params) {
		DownloadHandler.getInstance(parentListener.owner.fragment.mAppContext)
				.pauseAllDownload();
		return true;
	}

	protected void applyPauseAllResult(Boolean result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		// The header is refreshed whatever the result value is.
		parentListener.owner.fragment.updateListViewHeader();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return pauseAll((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyPauseAllResult((Boolean) result);
	}
}
