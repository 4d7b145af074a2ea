package com.ximalaya.ting.android.broadcast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.CustomToast;

class NetworkShutdownToast implements Runnable
{
	final GlobalBroadcastReceiver receiver;

	NetworkShutdownToast(GlobalBroadcastReceiver receiver)
	{
		this.receiver = receiver;
	}

	/**
	 * Posted to the UI thread by informNetworkShutdown, only when MyApplication.isForeground() returns true.
	 */
	public void run()
	{
		CustomToast.showToast(MyApplication.currentActivity, "网络已断开", 0);
	}

}
