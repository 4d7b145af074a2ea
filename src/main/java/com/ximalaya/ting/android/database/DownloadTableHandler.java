/*
 * Reads and writes the t_download table through DataBaseHelper, mapping each row to and from a
 * DownloadTask keyed by track_id. insert writes every column, while update writes only the
 * progress columns built by progressValues, so saving progress cannot overwrite a task's details.
 * Every database error is caught. On an error, contains returns false and getAll returns whatever
 * it had read, insert returns -1, and update and delete only log.
 */
package com.ximalaya.ting.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The download list in t_download, one row per sound (track_id). The file of a row is
 * file_location/filename, filename being md5(download_url).
 */
public class DownloadTableHandler {
	private static final String TABLE = "t_download";
	private final Context context;

	public DownloadTableHandler(Context context) {
		// The application context is held, so a long-lived handler keeps no Activity alive.
		this.context = context.getApplicationContext();
	}

	public boolean contains(long trackId) {
		Cursor cursor = null;
		try {
			cursor = DataBaseHelper.dbRawQuery(context, "SELECT track_id FROM t_download WHERE track_id = ?",
					new String[] { String.valueOf(trackId) });
			// Any matching row makes this true, and a query error gives false, the same as no row.
			return cursor.getCount() > 0;
		} catch (Throwable t) {
			Logger.log("DownloadTableHandler", "contains: " + t.getMessage());
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/** All rows, in the order they were added. */
	public List<DownloadTask> getAll() {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		Cursor c = null;
		try {
			// Ordering by the AUTOINCREMENT key gives insertion order, since each new row gets a
			// larger _download_id.
			c = DataBaseHelper.dbRawQuery(context, "SELECT * FROM t_download ORDER BY _download_id", null);
			while (c.moveToNext()) {
				// Each task wraps a fresh, empty SoundInfo, and its fields are then filled from
				// the row.
				DownloadTask t = new DownloadTask(new SoundInfo());
				// getColumnIndex returns -1 for a missing column, which makes the getter fail. The
				// catch below then ends the loop and returns the tasks read so far.
				t.trackId = c.getLong(c.getColumnIndex("track_id"));
				t.title = c.getString(c.getColumnIndex("title"));
				t.nickname = c.getString(c.getColumnIndex("nickname"));
				t.plays_counts = c.getInt(c.getColumnIndex("play_times"));
				t.favorites_counts = c.getInt(c.getColumnIndex("likes"));
				t.duration = c.getDouble(c.getColumnIndex("duration"));
				t.create_at = c.getLong(c.getColumnIndex("create_at"));
				t.playUrl32 = c.getString(c.getColumnIndex("playurl32"));
				t.playUrl64 = c.getString(c.getColumnIndex("playurl64"));
				t.filesize = c.getLong(c.getColumnIndex("filesize"));
				t.downloaded = c.getLong(c.getColumnIndex("downloaded"));
				t.downloadStatus = c.getInt(c.getColumnIndex("status"));
				t.coverSmall = c.getString(c.getColumnIndex("image_path"));
				t.coverLarge = c.getString(c.getColumnIndex("image_path_large"));
				t.orderNum = c.getInt(c.getColumnIndex("orderNum"));
				// albumId and uid are stored as text, and SQLite converts them when they are read
				// with getLong, so "0" reads as 0.
				t.albumId = c.getLong(c.getColumnIndex("albumId"));
				t.albumName = c.getString(c.getColumnIndex("albumName"));
				t.uid = c.getLong(c.getColumnIndex("uid"));
				t.albumCoverPath = c.getString(c.getColumnIndex("mAlbumImage"));
				t.userCoverPath = c.getString(c.getColumnIndex("userCoverPath"));
				t.downLoadUrl = c.getString(c.getColumnIndex("download_url"));
				// downloadLocation comes from file_location, although insert writes the same value
				// to file_dir as well.
				t.downloadLocation = c.getString(c.getColumnIndex("file_location"));
				t.downloadType = c.getInt(c.getColumnIndex("downloadType"));
				t.sequnceId = c.getString(c.getColumnIndex("sequnceId"));
				tasks.add(t);
			}
		} catch (Throwable t) {
			Logger.log("DownloadTableHandler", "getAll: " + t.getMessage());
		} finally {
			if (c != null)
				c.close();
		}
		return tasks;
	}

	/** Returns the new row's id, or -1 when it could not be stored. */
	public long insert(DownloadTask task) {
		// Starting from progressValues means status, filesize and downloaded are written by the
		// same code in insert and update.
		ContentValues v = progressValues(task);
		v.put("track_id", task.trackId);
		v.put("title", task.title);
		v.put("nickname", task.nickname);
		v.put("play_times", task.plays_counts);
		v.put("likes", task.favorites_counts);
		v.put("duration", task.duration);
		v.put("create_at", task.create_at);
		v.put("playurl32", task.playUrl32);
		v.put("playurl64", task.playUrl64);
		v.put("image_path", task.coverSmall);
		v.put("image_path_large", task.coverLarge);
		v.put("orderNum", task.orderNum);
		// Written as strings to match the varchar albumId and uid columns.
		v.put("albumId", String.valueOf(task.albumId));
		v.put("albumName", task.albumName);
		v.put("uid", String.valueOf(task.uid));
		v.put("mAlbumImage", task.albumCoverPath);
		v.put("userCoverPath", task.userCoverPath);
		v.put("download_url", task.downLoadUrl);
		v.put("file_dir", task.downloadLocation);
		v.put("file_location", task.downloadLocation);
		// The file name is derived from the download URL alone, so two tasks with the same URL get
		// the same file name.
		v.put("filename", ToolUtil.md5(task.downLoadUrl));
		v.put("downloadType", task.downloadType);
		v.put("sequnceId", task.sequnceId);
		try {
			// The table that TableCreater makes has no unique constraint on track_id, so a second
			// insert for the same sound adds a second row.
			return DataBaseHelper.dbInsert(context, TABLE, v);
		} catch (Throwable t) {
			return -1;
		}
	}

	/** Stores the task's status, size and downloaded bytes. */
	public void update(DownloadTask task) {
		try {
			// Every row with the task's track_id gets the same status, size and downloaded count.
			DataBaseHelper.dbUpdate(context, TABLE, progressValues(task), "track_id = ?",
					new String[] { String.valueOf(task.trackId) });
		} catch (Throwable t) {
			Logger.log("DownloadTableHandler", "update: " + t.getMessage());
		}
	}

	public void delete(long trackId) {
		try {
			// Removes only the table rows; the downloaded file is not touched here.
			DataBaseHelper.dbDelete(context, TABLE, "track_id = ?", new String[] { String.valueOf(trackId) });
		} catch (Throwable t) {
			Logger.log("DownloadTableHandler", "delete: " + t.getMessage());
		}
	}

	private static ContentValues progressValues(DownloadTask task) {
		ContentValues v = new ContentValues();
		v.put("status", task.downloadStatus);
		v.put("filesize", task.filesize);
		v.put("downloaded", task.downloaded);
		return v;
	}
}
