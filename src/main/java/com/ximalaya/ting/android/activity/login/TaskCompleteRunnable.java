/*
 * Dismisses the dialog, sets shouldFinishApp, shows the activity's progress dialog and downloads
 * on a new thread, so the UI thread is not blocked.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.DialogInterface;
import android.os.Message;

import com.ximalaya.ting.android.service.UpdateService;
import com.ximalaya.ting.android.util.UpgradeFileUtil;

/**
 * "升级" on a forced upgrade: the app does not go on; the new version is downloaded with a
 * progress dialog and then offered for installation.
 */
class TaskCompleteRunnable implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;
	final String apkName;
	final String url;

	TaskCompleteRunnable(WelcomeActivity activity, String apkName, String url) {
		this.activity = activity;
		this.apkName = apkName;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.shouldFinishApp = true;
		activity.createProgressDialog();
		new Thread() {
			public void run() {
				try {
					// createFile prepares UpgradeFileUtil.updateFile, whose path downloadFile
					// writes to, so it has to run first.
					UpgradeFileUtil.createFile(apkName);
					UpdateService.downloadFile(activity.uphandler, url, UpgradeFileUtil.updateFile.getPath());
				} catch (Exception e) {
					// Any exception from either step is reported to uphandler as what 4.
					Message.obtain(activity.uphandler, 4).sendToTarget();
				}
			}
		}.start();
	}
}
