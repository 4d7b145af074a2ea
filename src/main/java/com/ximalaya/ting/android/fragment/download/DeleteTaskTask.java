/*
 * Deletes one download task behind a progress dialog, using the stored list position minus one as
 * the task index. onPreExecute tells the play list manager which sound is about to go.
 * doInBackground asks DownloadHandler to delete that task and counts a return value of 0 as
 * success. On success, onPostExecute closes the dialog, removes the entry from the fragment's
 * list, and refreshes the adapter and the header.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.ProgressDialog;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class DeleteTaskTask extends MyAsyncTask {

	final DeleteTaskConfirmListener parentConfirm;

	DeleteTaskTask(DeleteTaskConfirmListener deletetaskconfirmlistener) {
		super();
		parentConfirm = deletetaskconfirmlistener;
	}
	ProgressDialog progressDialog = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(parentConfirm.parentListener.fragment.mActivity);
		progressDialog.show();

		progressDialog.setMessage("正在清除下载列表，请等待...");

		PlayListControl.getPlayListManager().doBeforeDelete(
				(SoundInfo) parentConfirm.parentListener.fragment.downloadTaskList
						.get(parentConfirm.position - 1));
	}

	protected Boolean deleteTask(Void... params) {
		DownloadTask deleteTask = parentConfirm.parentListener.fragment
				.downloadTaskList.get(parentConfirm.position - 1);
		int result = DownloadHandler.getInstance(
				parentConfirm.parentListener.fragment.mAppContext)
				.delDownloadTask(deleteTask);
		// Any nonzero result from delDownloadTask counts as failure, and the list is left
		// untouched.
		return result == 0;
	}

	protected void applyDeleteResult(Boolean result) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (result) {
			// The bounds are checked again because the queue handler can replace the list while
			// the deletion runs; for example, position 4 needs at least 4 entries to remove index
			// 3.
			if (parentConfirm.parentListener.fragment.downloadTaskList != null
					&& parentConfirm.position - 1 < parentConfirm.parentListener.fragment.downloadTaskList
							.size())
				parentConfirm.parentListener.fragment.downloadTaskList
						.remove(parentConfirm.position - 1);
			parentConfirm.parentListener.fragment.soundsDownloadAdapter
					.notifyDataSetChanged();
			parentConfirm.parentListener.fragment.updateListViewHeader();
		}
		parentConfirm.parentListener.fragment.showEmptyView();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return deleteTask((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyDeleteResult((Boolean) result);
	}
}
