/*
 * Queues a download of the current sound, but only when the fragment has both sound info and an
 * application context. It builds a DownloadTask from the sound and hands it to the DownLoadTools
 * instance.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;

class PlayerDownloadClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	PlayerDownloadClickListener(PlayerFragment f) {
		fragment = f;
	}

	public void onClick(View v) {
		if (fragment.mSoundInfo != null && fragment.mAppContext != null) {
			DownloadTask task = new DownloadTask(fragment.mSoundInfo);
			DownLoadTools mDownLoadTools = DownLoadTools.getInstance();
			mDownLoadTools.goDownload(task, fragment.mAppContext);
			mDownLoadTools.release();
		}
	}
}
