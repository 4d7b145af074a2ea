/*
 * Saves the preference that allows downloads on mobile networks, then starts the album download
 * with progress shown.
 */
package com.ximalaya.ting.android.fragment.album;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

class EnableMobileDownloadTask extends MyAsyncTask<Void, Void, Boolean> {
	final DownloadConfirmClickListener listener;

	EnableMobileDownloadTask(DownloadConfirmClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// 启用非wifi网络的下载功能
		boolean handled = false;
		// Without an application context nothing is saved and the result is false.
		if (MyApplication.getMyApplicationContext() != null) {
			SharedPreferencesUtil mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(MyApplication.getMyApplicationContext());
			mSharedPreferencesUtil.saveBoolean("is_download_enabled_in_3g", true);
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		
		// 开始下载专辑
		onMobileDownloadEnabled(result);
	}

	protected void onMobileDownloadEnabled(Boolean result) {
		// The result is not checked, so the download starts even when the preference could not be
		// saved.
		listener.fragment.downloadAlbum(true);
	}
}
