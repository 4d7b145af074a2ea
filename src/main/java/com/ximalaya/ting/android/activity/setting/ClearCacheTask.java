/*
 * Clears cached files in the background behind a modal progress dialog, then zeroes the cache size
 * held by the owning UsedSpaceSizeAct. onPreExecute shows the dialog, doInBackground empties the
 * image download folder and the incomplete-audio folder, and finishClear resets the size and
 * closes the dialog. The activity's headName, chunkFileName and indexFileName fields carry the
 * names of the files to spare.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.ProgressDialog;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.constant.StoragePaths;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;

class ClearCacheTask extends MyAsyncTask<Void, Void, Boolean> {
	// progress
	ProgressDialog progressDialog = null;
	final ClearCacheConfirmListener confirmListener;
	
	ClearCacheTask(ClearCacheConfirmListener confirmListener){
		this.confirmListener = confirmListener;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(confirmListener.listener.activity);
		progressDialog.show();
		progressDialog.setOnKeyListener(new ClearCacheKeyListener(this));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在清空，请等待...");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File imagesCacheDir = new File(AppConstants.DOWNLOAD_IMAGE_DIR);
		if (imagesCacheDir != null && imagesCacheDir.isDirectory()) {
			for (File c : imagesCacheDir.listFiles()) {
				c.delete();
			}
		}
		File incompleteCacheDir = new File(StoragePaths.incompleteDir);
		if (incompleteCacheDir != null && incompleteCacheDir.isDirectory()) {
			// Both names are reset first, so a name left over from an earlier run cannot spare a
			// file when the service yields no name.
			confirmListener.listener.activity.chunkFileName = null;
			confirmListener.listener.activity.indexFileName = null;
			if (confirmListener.listener.activity.localMediaService != null) {
				confirmListener.listener.activity.headName = null;
				confirmListener.listener.activity.headName = ToolUtil.getIncomPlayingAudioFilename(confirmListener.listener.activity.localMediaService);
				if (Utilities.isNotBlank(confirmListener.listener.activity.headName)) {
					// For example, a head name of "abc" spares abc.chunk and abc.index, while
					// every other file in the folder is deleted.
					confirmListener.listener.activity.chunkFileName = confirmListener.listener.activity.headName + ".chunk";
					confirmListener.listener.activity.indexFileName = confirmListener.listener.activity.headName + ".index";
				}
			}
			// 清空不正常播放的缓存文件
			for (File c : incompleteCacheDir.listFiles()) {
				// Matching ignores case, so a file named ABC.CHUNK on disk is also spared.
				if (   confirmListener.listener.activity.chunkFileName != null && confirmListener.listener.activity.chunkFileName.equalsIgnoreCase(c.getName())
					|| confirmListener.listener.activity.indexFileName != null && confirmListener.listener.activity.indexFileName.equalsIgnoreCase(c.getName())) {
					continue;
				}
				c.delete();
			}
		}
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
		// The field and the displayed value both become 0, so a later tap on the cache row finds
		// cachesSize not above 0 and shows no prompt.
		confirmListener.listener.activity.cachesSize = 0f;
		confirmListener.listener.activity.updateCacheSize(0f);
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	
}
