/*
 * Deletes every completed download in the background and then empties the fragment's list.
 * onPreExecute shows a progress dialog that ignores keys and outside touches, and tells the play
 * list manager that a bulk delete is coming. doInBackground asks DownloadHandler to delete all
 * complete tasks. onPostExecute closes the dialog, clears both the adapter list and
 * downloadTaskList, hides the clear-all control and refreshes the empty view.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.ProgressDialog;
import android.view.View;

import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class ClearAllDownloadsTask extends MyAsyncTask<Void, Void, Boolean> {

	ProgressDialog progressDialog = null;
	final ClearAllConfirmListener parentListener;

	ClearAllDownloadsTask(ClearAllConfirmListener l) {
		parentListener = l;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return deleteAll(params);
	}

	/**
	 * Returns true as soon as delAllCompleteTasks returns, so the clearing branch in
	 * onDeleteAllFinished runs after every completed call.
	 */
	protected Boolean deleteAll(Void... params) {
		DownloadHandler.getInstance(parentListener.holder.fragment.mAppContext).delAllCompleteTasks();
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onDeleteAllFinished(result);
	}

	protected void onDeleteAllFinished(Boolean result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		if (result) {
			if (parentListener.holder.fragment.soundsDownloadAdapter != null) {
				parentListener.holder.fragment.soundsDownloadAdapter.list.clear();
				parentListener.holder.fragment.soundsDownloadAdapter.notifyDataSetChanged();
			}

			parentListener.holder.fragment.downloadTaskList.clear();
			parentListener.holder.fragment.clearAllTV.setVisibility(View.INVISIBLE);
		}
		// Runs whatever the result, so the empty message matches the list even when nothing was
		// cleared.
		parentListener.holder.fragment.showEmptyView();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(parentListener.holder.fragment.mActivity);
		progressDialog.show();
		// The key listener consumes every key, Back included, and outside touches are ignored. The
		// dialog therefore stays open until onDeleteAllFinished cancels it.
		progressDialog.setOnKeyListener(new ProgressDismissKeyListener(this));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在清除已下载声音，请等待...");
		PlayListControl.getPlayListManager().doBeforeDelAllDownload();
	}
}
