/*
 * A started service that queues download requests and writes each file into the public Download
 * folder. onStartCommand only enqueues a DownloadTask, and the DownloadDispatcher started in
 * onCreate runs the threads. Each DownloadThread streams one file, posts a toast through the main
 * Handler, then updates the shared counters. mDownloadTaskQueue is also the lock for mTaskCount
 * and mCurrentDownloadThread.
 */
package com.ximalaya.ting.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.ximalaya.ting.android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Downloads each file it is started with ("download_url", and "file_name" or else the url's last
 * part) into the phone's Download folder. DownloadDispatcher starts up to four DownloadThreads.
 */
public class DownloadService extends Service {
	boolean isStop = false;
	final Queue<DownloadTask> mDownloadTaskQueue = new LinkedList<DownloadTask>();
	/**
	 * Decremented under the mDownloadTaskQueue lock as each thread finishes; together with the
	 * queue it decides when the service stops.
	 */
	int mTaskCount = 0;
	final List<DownloadThread> mCurrentDownloadThread = new ArrayList<DownloadThread>();
	private Handler mHandler;
	/**
	 * The most recent startId; stopSelf uses it so that a later start keeps the service alive.
	 */
	private int lastStartId;

	static class DownloadTask {
		final String url;
		final String fileName;

		DownloadTask(String url, String fileName) {
			this.url = url;
			this.fileName = fileName;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate on the main thread, so posted toasts and stopSelf run there rather
		// than on a download thread.
		mHandler = new Handler();
		new Thread(new DownloadDispatcher(this), "download-dispatcher").start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent == null ? null : intent.getStringExtra("download_url");
		// A start without a url still records its startId below, so the service can still be
		// stopped for it.
		if (!TextUtils.isEmpty(url)) {
			String name = intent.getStringExtra("file_name");
			if (TextUtils.isEmpty(name))
				name = fileNameOf(url);
			synchronized (mDownloadTaskQueue) {
				mDownloadTaskQueue.add(new DownloadTask(url, name));
			}
		}
		lastStartId = startId;
		// Not sticky: if the process is killed, the in-memory queue is lost and nothing is
		// replayed.
		return START_NOT_STICKY;
	}

	private static String fileNameOf(String url) {
		// Strips the query and fragment first: a/b/song.mp3?x=1 gives a/b/song.mp3, and then
		// song.mp3.
		String path = url.replaceFirst("[?#].*$", "");
		return path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	public void onDestroy() {
		isStop = true;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class DownloadThread extends Thread {
		final DownloadTask task;

		DownloadThread(DownloadTask task) {
			this.task = task;
		}

		public void run() {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			String message;
			try {
				// mkdirs does nothing when the folder already exists.
				dir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				// FileOutputStream truncates, so a file with the same name is overwritten.
				OutputStream out = new FileOutputStream(new File(dir, task.fileName));
				byte[] buffer = new byte[8192];
				// Copies in 8192-byte chunks until read returns -1.
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
				out.close();
				in.close();
				conn.disconnect();
				message = task.fileName + " 下载完成";
			} catch (Exception e) {
				Logger.log("DownloadService", "download failed: " + e.getMessage());
				message = task.fileName + " 下载失败";
			}
			// Posted to the main Handler because this thread is not the main one.
			mHandler.post(new ShowToastTask(DownloadService.this, message));
			// Takes the same lock as onStartCommand, so a task queued right now is seen by the
			// empty check below.
			synchronized (mDownloadTaskQueue) {
				mTaskCount--;
				mCurrentDownloadThread.remove(this);
				// the service ends with its last download, unless it was started again since
				if (mTaskCount == 0 && mDownloadTaskQueue.isEmpty())
					mHandler.post(new Runnable() {
						public void run() {
							stopSelf(lastStartId);
						}
					});
			}
		}
	}
}
