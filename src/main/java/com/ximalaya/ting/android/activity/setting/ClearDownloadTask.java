/*
 * Deletes every download task and the downloaded images in the background behind a modal progress
 * dialog, then zeroes the download size held by the owning UsedSpaceSizeAct. Before the work
 * starts, onPreExecute stops playback when the current URL lies under the download folder.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.ProgressDialog;

import com.ximalaya.ting.android.constant.StoragePaths;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.MyFileUtils;

class ClearDownloadTask extends MyAsyncTask<Void, Void, Boolean> {
	// progress
	ProgressDialog progressDialog = null;
	final ClearDownloadConfirmListener confirmListener;
	
	ClearDownloadTask(ClearDownloadConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(confirmListener.listener.activity);
		progressDialog.show();
		progressDialog.setOnKeyListener(new ClearDownloadKeyListener(this));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在清空，请等待...");
		// The check runs here, ahead of doInBackground, so playback stops before its file is
		// deleted. A URL outside StoragePaths.downloadDir, or a missing service, leaves playback
		// running.
		if(confirmListener.listener.activity.localMediaService!=null){
			String playPath = confirmListener.listener.activity.localMediaService.getCurrentUrl();
			if(playPath!=null&&playPath.contains(StoragePaths.downloadDir)){
				//如果是播放已经下载的声音的话，删除之前停止播放。
				confirmListener.listener.activity.localMediaService.stopPlayTask();
			}
		}
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		DownloadHandler downloadHandler = DownloadHandler.getInstance(confirmListener.listener.activity.getApplicationContext());
		downloadHandler.delAllDownloadTask();
		MyFileUtils.deleteFileForImage();
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		finishClear(result);
	}

	/**
	 * 清空完成
	 * 
	 * @param result
	 */
	protected void finishClear(Boolean result) {
		super.onPostExecute(result);
		// Setting downloadSize to 0 makes a later tap on the downloads row skip the clear prompt,
		// because TaskCompleteRunnable requires a size above 0.
		confirmListener.listener.activity.downloadSize = 0f;
		confirmListener.listener.activity.updateDownloadSize(0f);
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	
}
