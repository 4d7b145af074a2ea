/*
 * Runs on the UI thread to ask whether unfinished downloads should continue. It first posts a
 * download notification with the same wording, then builds a two-button dialog on the current
 * activity. The positive button starts ResumeDownloadThread. The negative button and cancelling
 * only clear the shared flag in GlobalBroadcastReceiver.
 */
package com.ximalaya.ting.android.broadcast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.ToolUtil;

class ContinueDownloadDialogTask implements Runnable
{
	final GlobalBroadcastReceiver receiver;
	final Context context;

	ContinueDownloadDialogTask(GlobalBroadcastReceiver receiver, Context context)
	{
		this.receiver = receiver;
		this.context = context;

	}

	public void run()
	{
		// Returns early, showing neither notification nor dialog, while the application context is
		// not available.
		Context ctx = MyApplication.getAppContext();
		if (ctx == null)
			return;

		ToolUtil.makeDownloadNotification(ctx, "示例电台", "温馨提示", "检测到3G/2G网络，需要继续未完成的下载吗?", 5);
		// The dialog is built on MyApplication.currentActivity, not on the context field.
		// verifyForContinueDownload posts this task only after checking that this activity is
		// non-null and not finishing.
		AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.currentActivity);
		builder.setTitle("温馨提示").setMessage("检测到3G/2G网络，需要继续未完成的下载吗?").setPositiveButton("好的",
				new ResumeClickListener(this)).setNegativeButton("不，谢谢", new DismissClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface d)
			{
				GlobalBroadcastReceiver.isVerifyForContinueDialogShowing = false;
			}
		});
		dialog.show();
		// The flag is set after showing so later mobile events do not open a second dialog. Both
		// buttons clear it, and so does cancelling the dialog.
		GlobalBroadcastReceiver.isVerifyForContinueDialogShowing = true;

	}
}
