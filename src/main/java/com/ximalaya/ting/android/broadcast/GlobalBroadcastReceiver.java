/*
 * Reacts to connectivity broadcasts. When the network is lost, it pauses all downloads on a new
 * thread and shows a toast if the app is in the foreground. When the type reads as Wi-Fi, a thread
 * calls DownloadHandler.getInstance. On a mobile network during a download, it pauses downloads
 * and may ask through a dialog whether to continue. The static flag is shared with the dialog
 * classes and blocks a second prompt.
 */
package com.ximalaya.ting.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;

/**
 * 全局广播接收器
 * 
 */
public class GlobalBroadcastReceiver extends BroadcastReceiver
{

	/**
	 * A true value makes verifyForContinueDownload do nothing. The dialog task and onAppExit set
	 * it; both buttons, cancelling and onAppStart clear it.
	 */
	public static boolean isVerifyForContinueDialogShowing = false;

	public static void onAppStart()
	{
		isVerifyForContinueDialogShowing = false;
	}

	public static void onAppExit()
	{
		// Setting the flag true on exit makes a later mobile broadcast skip both the pause and the
		// dialog.
		isVerifyForContinueDialogShowing = true;
	}

	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// A null active network means nothing is connected, so it is treated like an
			// unavailable one.
			if (networkInfo == null || !networkInfo.isAvailable())
			{
				Logger.log("NetWorkTest", "====NETWORK_TYPE_NONE");
				new PauseDownloadThread(this).start();
				informNetworkShutdown();
			}
			else if (NetworkUtils.getNetType(context) == 1)
			{
				Logger.log("NetWorkTest", "====NETWORK_TYPE_WIFI");
				new WifiDownloadThread(this, context).start();
				informWifiNetworkStart();
			}
			else if (NetworkUtils.getNetType(context) == 0)
			{
				Logger.log("NetWorkTest", "====NETWORK_TYPE_MOBILE");
				informMobileNetworkStart();
			}
		}

	}

	/**
	 * Pauses everything first, then offers the dialog only if a live activity exists and some task
	 * is incomplete. Otherwise the downloads stay paused with no prompt.
	 */
	private void verifyForContinueDownload(Context context)
	{
		if (context != null && !isVerifyForContinueDialogShowing)
		{
			DownloadHandler downloader = DownloadHandler.getCurrentInstance();
			if (downloader != null)
			{
				downloader.pauseAllDownload();
			}

			if (MyApplication.currentActivity != null && !MyApplication.currentActivity.isFinishing())
			{
				if (downloader != null && downloader.getIncompleteTaskCount() > 0)
				{
					// The dialog must be created on the UI thread, so the task is posted to the
					// current activity.
					MyApplication.currentActivity.runOnUiThread(new ContinueDownloadDialogTask(this, context));
				}
			}

		}
	}

	private void informMobileNetworkStart()
	{
		DownloadHandler downloader = DownloadHandler.getCurrentInstance();
		// A mobile connection with no download running leads to no pause and no dialog.
		if (downloader != null && downloader.isDownloading())
		{
			if (MyApplication.getAppContext() != null)
			{
				verifyForContinueDownload(MyApplication.getAppContext());
			}
		}
	}

	private void informWifiNetworkStart()
	{
	}

	private void informNetworkShutdown()
	{
		if (MyApplication.isForeground())
		{
			// The toast is posted to the activity's UI thread because onReceive may not be where
			// UI calls belong.
			MyApplication.currentActivity.runOnUiThread(new NetworkShutdownToast(this));
		}
	}
}
