/*
 * Holds one sound's download state and performs the transfer itself as a Runnable. The
 * constructors copy fields from the various sound models into the inherited SoundInfo fields.
 * run() fetches downLoadUrl, resuming with an HTTP Range header, updates downloaded, filesize and
 * downloadStatus, and reports to DownloadHandler.getCurrentInstance(). isRunning is shared with
 * whoever controls the task: clearing it stops the loop, and run() then keeps the status that
 * caller set.
 */
package com.ximalaya.ting.android.model.download;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.communication.AlbumHeadInfoDTO;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundModel;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ToolUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个下载任务. downloadStatus: 0 等待, 1 下载中, 2 暂停, 3 失败, 4 完成. 文件存在
 * downloadLocation 目录下, 文件名是 downLoadUrl 的 md5; downloaded 和 filesize 以字节计.
 */
public class DownloadTask extends SoundInfo implements Runnable {
	public int downloadStatus;
	public int orderNum;
	public long sortKeyword;
	/**
	 * Checked between reads and in the error path; run() only goes on reading while it is true.
	 */
	public boolean isRunning;
	public String downLoadUrl;
	public String downloadLocation;
	public long filesize;
	public long downloaded;
	public int downloadType;
	public String sequnceId;
	public String userCoverPath;
	public AlbumHeadInfoDTO albumHeader;

	public DownloadTask(SoundInfo sound) {
		super(sound);
	}

	/**
	 * Copies metadata and counts only; unlike the RecordingModel constructor, it leaves coverLarge
	 * and the play URLs unset.
	 */
	public DownloadTask(SoundModel sound) {
		trackId = sound.trackId;
		uid = sound.uid;
		title = sound.title;
		nickname = sound.nickname;
		coverSmall = sound.coverSmall;
		create_at = sound.createdAt;
		duration = sound.duration;
		plays_counts = sound.playtimes;
		favorites_counts = sound.likes;
		comments_counts = sound.comments;
		shares_counts = sound.shares;
		user_source = sound.userSource;
		is_favorited = sound.isLike;
	}

	public DownloadTask(RecordingModel sound) {
		trackId = sound.trackId;
		uid = sound.uid;
		title = sound.title;
		nickname = sound.nickname;
		coverSmall = sound.coverSmall;
		coverLarge = sound.coverLarge;
		playUrl32 = sound.playUrl32;
		playUrl64 = sound.playUrl64;
		create_at = sound.createdAt;
		duration = sound.duration;
		plays_counts = sound.playtimes;
		favorites_counts = sound.likes;
		comments_counts = sound.comments;
		shares_counts = sound.shares;
		user_source = sound.userSource;
		is_favorited = sound.isLike;
	}

	/**
	 * HotSoundModel's id becomes trackId.
	 */
	public DownloadTask(HotSoundModel sound) {
		trackId = sound.id;
		uid = sound.uid;
		title = sound.title;
		nickname = sound.nickname;
		coverSmall = sound.coverSmall;
		create_at = sound.createdAt;
		duration = sound.duration;
		plays_counts = sound.plays_counts;
		favorites_counts = sound.favorites_counts;
		comments_counts = sound.comments_counts;
		shares_counts = sound.shares_counts;
		user_source = sound.user_source;
		is_favorited = sound.is_favorited;
	}

	/**
	 * 已下载的百分比, 文件大小未知时为 0.
	 */
	public int getDownloadPercent() {
		// Example: 2,500,000 of 10,000,000 bytes gives 25; the product is computed as a long, so
		// large files do not overflow before the division.
		return filesize > 0 ? (int) (downloaded * 100 / filesize) : 0;
	}

	/**
	 * Downloads downLoadUrl into downloadLocation/md5(downLoadUrl), going on from the bytes the file
	 * already holds. Stops when isRunning is cleared (pause, delete); then the status that was set
	 * stays. The handler is told of each piece and of the end.
	 */
	public void run() {
		DownloadHandler handler = DownloadHandler.getCurrentInstance();
		// The file name depends only on the URL, so a later run with the same URL finds and
		// resumes the same partial file.
		File file = new File(downloadLocation, ToolUtil.md5(downLoadUrl));
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		boolean connected = false;
		try {
			file.getParentFile().mkdirs();
			// The bytes already on disk are the resume point; a missing file has length 0 and
			// starts from scratch.
			downloaded = file.length();
			conn = (HttpURLConnection) new URL(downLoadUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Asks only for the rest of the file, for example bytes=3000- after 3,000 bytes.
			if (downloaded > 0)
				conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
			int code = conn.getResponseCode();
			if (code == 416) {
				// the file was already complete
				filesize = downloaded;
				downloadStatus = 4;
			} else if (code != 200 && code != 206) {
				// Any code other than 200, 206 or 416 marks the task failed without reading the
				// body.
				downloadStatus = 3;
			} else {
				// A 200 means the whole file was sent instead of the range, so counting restarts
				// at 0 and setLength below cuts off the old bytes.
				if (code == 200)
					downloaded = 0;
				// On a 206 the content length covers only the remaining part: 3,000 bytes on disk
				// plus 7,000 gives a filesize of 10,000.
				filesize = downloaded + conn.getContentLength();
				// Only the bytes still to come must fit. Too little space pauses the task, and the
				// return still passes through finally, so onTaskStopped runs.
				if (file.getParentFile().getUsableSpace() < filesize - downloaded) {
					downloadStatus = 2;
					post(new DiskFullNotifier(this));
					return;
				}
				// From here a failure means the transfer broke mid-way, which selects
				// DownloadPausedToast instead of NetworkUnstableToast.
				connected = true;
				in = conn.getInputStream();
				out = new RandomAccessFile(file, "rw");
				out.setLength(downloaded);
				// setLength drops anything past the resume point, and seek makes the writes
				// continue from there.
				out.seek(downloaded);
				byte[] buffer = new byte[8192];
				int n;
				// isRunning is read before each read of up to 8,192 bytes, so a pause takes effect
				// after the current piece.
				while (isRunning && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					downloaded += n;
					handler.onProgress(this);
				}
				// A stream that ends short of filesize is handled like a broken connection, so the
				// task ends paused, not complete.
				if (isRunning && downloaded < filesize)
					throw new IOException("the connection closed early");
				if (isRunning)
					downloadStatus = 4;
			}
		} catch (IOException e) {
			// A cleared isRunning means the stop came from outside, so the caller's status is kept
			// and no notice is shown.
			if (isRunning) {
				downloadStatus = 2;
				if (MyApplication.currentActivity != null)
					post(connected ? new DownloadPausedToast(this) : new NetworkUnstableToast(this));
			}
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
			if (conn != null)
				conn.disconnect();
			// Runs on every path out of the try, including the disk-full return and errors, so the
			// handler hears that the task ended.
			handler.onTaskStopped(this);
		}
	}

	/**
	 * A new Handler on the main looper is made each time, so the notices run on the main thread
	 * whatever thread runs run().
	 */
	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
