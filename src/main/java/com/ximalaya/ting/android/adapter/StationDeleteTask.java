/*
 * Removes every downloaded sound listed under one key of the station adapter's albumMap, then
 * drops that row. onPreExecute blocks input with a progress dialog and lets the play list manager
 * prepare. doInBackground deletes the tasks one at a time through DownloadHandler. onPostExecute
 * closes the dialog and updates albumMap, mapKey and the list view.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.List;

class StationDeleteTask extends MyAsyncTask {

	final StationDeleteConfirmListener parent;
	
	ProgressDialog progressDialog = null;
	
	StationDeleteTask(StationDeleteConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return deleteStationTasks((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDeleteFinished((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(parent.adapter.mContext);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setMessage("正在清除该主播列表的声音，请等待...");
		progressDialog.setOnKeyListener(new StationDeleteKeyListener(this));
		List<DownloadTask> taskList = parent.adapter.albumMap.get(parent.albumId);
		PlayListControl.getPlayListManager().doBeforeDelete(taskList);
	}
	
	protected Boolean deleteStationTasks(Void... params) {
		List<DownloadTask> taskList = parent.adapter.albumMap.get(parent.albumId);
		// Each task gets its own delDownloadTask call, and the handler is fetched again on every
		// iteration.
		for (DownloadTask task : taskList) {
			DownloadHandler.getInstance(parent.adapter.mContext).delDownloadTask(task);
		}
		return true;
	}
	
	protected void onDeleteFinished(Boolean result) {
		// Nothing is touched once the activity is finishing, not even the progress dialog.
		if (parent.adapter.mContext == null || ((Activity) parent.adapter.mContext).isFinishing()) {
			return;
		}
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		// deleteStationTasks always returns true, so the row is dropped whenever the activity is
		// still alive.
		if (result) {
			parent.adapter.albumMap.remove(parent.albumId);
			parent.adapter.mapKey.remove(parent.holder.position);
			parent.adapter.notifyDataSetChanged();
		}
	}

}
