/*
 * Started by GlobalBroadcastReceiver when the network type reads as Wi-Fi. It calls
 * DownloadHandler.getInstance on its own thread with the broadcast's context.
 */
package com.ximalaya.ting.android.broadcast;

import android.content.Context;

import com.ximalaya.ting.android.transaction.download.DownloadHandler;

class WifiDownloadThread extends Thread
{
	final Context context;

	final GlobalBroadcastReceiver receiver;

	WifiDownloadThread(GlobalBroadcastReceiver receiver, Context context)
	{
		this.receiver = receiver;
		this.context = context;
	}

	public void run()
	{

		DownloadHandler.getInstance(context, 161);
	}
}
