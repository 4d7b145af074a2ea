/*
 * Downloads an app update package in the background and shows its progress in a notification.
 * onStartCommand reads the package name and URL, prepares the target file, builds the progress
 * notification and then starts DownloadRunnable, which calls downloadUpdateFile and reports to
 * UpdateHandler. The notification must exist first, because downloadUpdateFile writes progress
 * into contentView and re-posts the notification. The static downloadFile does the same transfer
 * without the notification and reports progress to a caller's handler.
 */
package com.ximalaya.ting.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.model.check_version.MsgCarry;
import com.ximalaya.ting.android.util.CustomToast;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.UpgradeFileUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service{

	private static final int TIMEOUT = 10*1000;//超时
	String down_url, apk_name;
	NotificationManager notificationManager;
	Notification notification;
	/**
	 * One fixed id, so every notify replaces the same notification.
	 */
	int notification_id = 0;
	PendingIntent pendingIntent;
	RemoteViews contentView;
	Intent updateIntent;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

    public int onStartCommand(Intent intent, int flags, int startId) {
    	if(intent != null){
			apk_name = intent.getStringExtra("apk_name");
			down_url = intent.getStringExtra("download_url");
			UpgradeFileUtil.createFile(apk_name);
			//创建通知
			createNotification();
			//开启更新文件下载线程
			createThread();
		}
        return super.onStartCommand(intent, flags, startId);
    }

	/**
	 * 开启更新文件下载线程
	 */
	public void createThread() {
		final Message message = new Message();
		// The handler is created here, on the thread calling createThread, so its messages are
		// handled there rather than on the download thread.
		final Handler handler = new UpdateHandler(this);
		Runnable updateRunnable = new DownloadRunnable(this, message, handler);
		new Thread(updateRunnable).start();
	}

	/**
	 * 创建通知
	 */
	public void createNotification() {
		notificationManager = (NotificationManager) this	.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ting, "更新",
				System.currentTimeMillis());
		//设置通知栏显示内容
		contentView = new RemoteViews(getPackageName(),R.layout.notification_item);
		contentView.setTextViewText(R.id.notificationTitle, "正在下载");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		// The bar starts at 0 of 100, and downloadUpdateFile advances it in 5-point steps.
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = contentView;
		//设置通知栏点击意图
		updateIntent = new Intent(this, MainTabActivity2.class);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = pendingIntent;
		//发出通知
		notificationManager.notify(notification_id, notification);
	}

	/**
	 * Streams the URL into file_path, overwriting it, and returns the number of bytes written; on
	 * a 404 the method ends at return 0 without reading the body. Progress moves in 5-point steps,
	 * at most once per 1024-byte read.
	 */
	public long downloadUpdateFile(String down_url, String file_path) throws Exception {
		int down_step = 5;// 提示step
		int totalSize;// 文件总大小 
		int downloadCount = 0;// 已经下载好的大小
		int updateCount = 0;// 已经提示的下载进度
		
		InputStream inputStream;
		OutputStream outputStream;
		
		URL url = new URL(down_url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setConnectTimeout(TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);
		// The length is read before the response code; it is the divisor of the progress
		// percentage.
		totalSize = httpURLConnection.getContentLength();
		if (httpURLConnection.getResponseCode() == 404) {
			// 这里可以跳转到错误页面
			Logger.throwRuntimeException("下载更新文件，服务器返回404");
			return 0;
		}
		inputStream = httpURLConnection.getInputStream();
		outputStream = new FileOutputStream(file_path, false);// 文件存在则覆盖掉
		byte buffer[] = new byte[1024];
		int readsize = 0;
		while ((readsize = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, readsize);
			downloadCount += readsize;// 时时获取下载到的大小
			/**
			 * 每次增张5%
			 */
			if (updateCount == 0 || (downloadCount * 100 / totalSize - down_step) >= updateCount) {
				// The first read always shows 5%; after that a step is taken only when the real
				// percentage reaches updateCount + 5. For example, with 10,000 bytes, 2048 read
				// gives 20%, and 20 - 5 >= 5, so the display moves only to 10%, trailing the real
				// value.
				updateCount += down_step;
				contentView.setTextViewText(R.id.notificationPercent,updateCount + "%");
				contentView.setProgressBar(R.id.notificationProgress, 100,updateCount, false);
				notificationManager.notify(notification_id, notification);
			}
		}
		if (httpURLConnection != null) {
			httpURLConnection.disconnect();
		}
		inputStream.close();
		outputStream.close();
		
		// A zero-length body also returns 0, which DownloadRunnable treats like a 404 and reports
		// nothing.
		return downloadCount;
	}
	
	/**
	 * Same transfer with 10-second timeouts but no notification. Each 5-point step is sent to the
	 * handler, if any, as what 2 with a MsgCarry built from the percentage. A 404 shows a toast
	 * when a context exists and then throws.
	 */
	public static void downloadFile(Handler handler, String down_url, String file_path) throws Exception{
		int down_step = 5;// 提示step
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已经下载好的大小
		int updateCount = 0;// 已经提示的下载进度
		
		InputStream inputStream;
		OutputStream outputStream;
		URL url = new URL(down_url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setConnectTimeout(10000);
        httpURLConnection.setReadTimeout(10000);
		totalSize = httpURLConnection.getContentLength();
		if (httpURLConnection.getResponseCode() == 404) {
			// 这里可以跳转到错误页面
			if(MyApplication.getContext() != null)
				CustomToast.showToast(MyApplication.getContext(), "无法连接无服务器", Toast.LENGTH_LONG);
			throw new Exception("fail!");
		}
		inputStream = httpURLConnection.getInputStream();
		outputStream = new FileOutputStream(file_path, false);// 文件存在则覆盖掉
		byte buffer[] = new byte[1024];
		int readsize = 0;
		while ((readsize = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, readsize);
			downloadCount += readsize;// 时时获取下载到的大小
			/**
			 * 每次增张5%
			 */
			if (updateCount == 0
					|| (downloadCount * 100 / totalSize - down_step) >= updateCount) {
				updateCount += down_step;
				if(handler != null){
					Message m = new Message();
					m.what = 2;
					m.obj = new MsgCarry(null, null, updateCount);
					handler.sendMessage(m);
				}
			}
		}
		if (httpURLConnection != null) {
			httpURLConnection.disconnect();
		}
		inputStream.close();
		outputStream.close();
	}
}
