/*
 * Deletes one download task off the UI thread and then removes it from the fragment's list. The
 * task index is the stored list position minus one for the header. onPreExecute shows a progress
 * dialog and passes the task, cast to SoundInfo, to the play list manager. doInBackground asks
 * DownloadHandler to delete the task. onPostExecute closes the dialog and, on success, updates the
 * list and the clear-all control.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.ProgressDialog;
import android.view.View;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class DeleteDownloadTask extends MyAsyncTask<Void, Void, Boolean> {
	
    ProgressDialog progressDialog = null;
    final  DeleteConfirmListener parentListener;
    
    DeleteDownloadTask(DeleteConfirmListener l) {
    	parentListener = l;
    }

	@Override
	protected Boolean doInBackground(Void... params) {
		return deleteTask(params);
	}

	protected Boolean deleteTask(Void... params) {
		int result = DownloadHandler.getInstance(parentListener.parentListener.fragment.mAppContext).delDownloadTask(parentListener.parentListener.fragment.downloadTaskList.get(parentListener.position - 1));
		// A result code of 0 counts as success. Any other code leaves the list untouched, but the
		// empty view is still refreshed afterwards.
		return result == 0;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onDeleteFinished(result);
	}

	protected void onDeleteFinished(Boolean result) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		if (result) {
			// The bounds check guards against the list shrinking between the click and this
			// callback. For example, position 5 removes index 4 only while the list still has at
			// least 5 entries.
			if ((parentListener.parentListener.fragment.downloadTaskList != null) && (parentListener.position - 1 < parentListener.parentListener.fragment.downloadTaskList.size())) {
				parentListener.parentListener.fragment.downloadTaskList.remove(parentListener.position - 1);
			}
			// Once the last task is gone there is nothing left to clear, so the clear-all control
			// is hidden.
			if (parentListener.parentListener.fragment.downloadTaskList.size() == 0) {
				parentListener.parentListener.fragment.clearAllTV.setVisibility(View.INVISIBLE);
			}
			parentListener.parentListener.fragment.soundsDownloadAdapter.notifyDataSetChanged();
		}
		parentListener.parentListener.fragment.showEmptyView();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(parentListener.parentListener.fragment.mActivity);
		progressDialog.show();
		progressDialog.setMessage("正在清除下载列表，请等待...");
		PlayListControl.getPlayListManager().doBeforeDelete((SoundInfo)parentListener.parentListener.fragment.downloadTaskList.get(parentListener.position - 1));
	}
}
