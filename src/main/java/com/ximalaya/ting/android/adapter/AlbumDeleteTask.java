/*
 * Deletes every downloaded sound of one album off the UI thread, then drops that album's row from
 * the adapter. onPreExecute shows a progress dialog that ignores keys and outside touches, and
 * passes the album's task list to the play list manager. doInBackground hands the same list to
 * DownloadHandler. onPostExecute closes the dialog and updates albumMap, mapKey and the list view.
 * All shared state is reached through the parent confirm listener.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.List;

class AlbumDeleteTask extends MyAsyncTask {

	final AlbumDeleteConfirmListener parent;
	ProgressDialog progressDialog = null;
	
	AlbumDeleteTask(AlbumDeleteConfirmListener parent) {
		this.parent = parent;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return deleteAlbumTasks((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDeleteFinished((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(parent.adapter.mContext);
		progressDialog.show();
		progressDialog.setMessage("正在清除该专辑列表的声音，请等待...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnKeyListener(new AlbumDeleteKeyListener(this));
		List<DownloadTask> taskList = parent.adapter.albumMap.get(parent.albumId);
		// Play list cleanup runs on the UI thread before any task is deleted in the background
		// step.
		PlayListControl.getPlayListManager().doBeforeDelete(taskList);
	}
	
	protected Boolean deleteAlbumTasks(Void... params) {
		List<DownloadTask> taskList = parent.adapter.albumMap.get(parent.albumId);
		if (taskList != null) {
			// A null list or a null handler skips deletion, but true is still returned, so the row
			// is removed anyway.
			DownloadHandler handler = DownloadHandler.getInstance(parent.adapter.mContext);
			if (handler != null) {
				handler.delDownloadTasks(taskList);
			}
		}
		return true;
	}
	
	protected void onDeleteFinished(Boolean result) {
		// Once the activity is finishing, neither the dialog nor the adapter is touched.
		if (parent.adapter.mContext == null || ((Activity) parent.adapter.mContext).isFinishing()) {
			return;
		}
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (result) {
			parent.adapter.albumMap.remove(parent.albumId);
			// The bounds check keeps a stale holder position from throwing, while the album is
			// still removed from albumMap.
			if (parent.holder.position >= 0 && parent.holder.position < parent.adapter.mapKey.size())
				parent.adapter.mapKey.remove(parent.holder.position);
			parent.adapter.notifyDataSetChanged();
		}
	}

}
