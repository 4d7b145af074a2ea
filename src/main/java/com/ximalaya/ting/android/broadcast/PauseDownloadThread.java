/*
 * Pauses all downloads on a separate thread after the network is lost. It does nothing when no
 * DownloadHandler instance exists yet.
 */
package com.ximalaya.ting.android.broadcast;

import com.ximalaya.ting.android.transaction.download.DownloadHandler;

/**
 * 关闭网络后，在网络切换时使用该线程暂停正在下载的任务
 * 
 */
class PauseDownloadThread extends Thread
{

	final GlobalBroadcastReceiver receiver;

	PauseDownloadThread(GlobalBroadcastReceiver receiver)
	{
		this.receiver = receiver;
	}

	public void run()
	{
		DownloadHandler downloader = DownloadHandler.getCurrentInstance();
		if (downloader != null)
		{
			downloader.pauseAllDownload();
		}
	}
}
