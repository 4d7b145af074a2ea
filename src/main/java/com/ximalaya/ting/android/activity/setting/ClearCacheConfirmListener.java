/*
 * Positive button of the clear-cache prompt. It starts a ClearCacheTask only when external storage
 * reports MEDIA_MOUNTED, and otherwise shows a long toast asking to check the SD card. In both
 * cases the prompt is then cancelled.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final TaskCompleteRunnable listener;

	ClearCacheConfirmListener(TaskCompleteRunnable switchActivity) {
		listener = switchActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			new ClearCacheTask(ClearCacheConfirmListener.this).myexec();
		} else {
			Toast.makeText(listener.activity, "请检查SD卡是否正常", Toast.LENGTH_LONG).show();
		}
		dialog.cancel();
	}
}
