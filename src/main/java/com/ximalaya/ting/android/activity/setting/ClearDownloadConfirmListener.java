/*
 * Positive button of the clear-downloads prompt. It starts a ClearDownloadTask only when external
 * storage reports MEDIA_MOUNTED, and otherwise shows a long toast asking to check the SD card. In
 * both cases the prompt is then cancelled.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

class ClearDownloadConfirmListener implements DialogInterface.OnClickListener {
	final TaskCompleteRunnable listener;

	ClearDownloadConfirmListener(TaskCompleteRunnable switchActivity) {
		listener = switchActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			new ClearDownloadTask(ClearDownloadConfirmListener.this).myexec();
		} else {
			Toast.makeText(listener.activity, "请检查SD卡是否正常", Toast.LENGTH_LONG).show();
		}
		dialog.cancel();
	}
}
