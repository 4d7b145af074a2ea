/*
 * Receives download-queue progress and, while the progress dialog is up, shows it as done/total;
 * message 0 carries them in arg1 and arg2, e.g. 3 and 10 give ":3/10".
 */
package com.ximalaya.ting.android.fragment.album;

import android.os.Handler;
import android.os.Message;

class DownloadQueueHandler extends Handler {
	final AlbumFragment fragment;

	DownloadQueueHandler(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(fragment.mProgressDialog != null && fragment.mProgressDialog.isShowing()){
				String str = "正在加入下载队列:" + msg.arg1 + "/" + msg.arg2;
				fragment.mProgressDialog.setMessage(str);
			}
			break;

		default:
			break;
		}
	}
}
