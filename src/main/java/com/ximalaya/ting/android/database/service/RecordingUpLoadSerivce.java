/*
 * Keeps RecordingModel objects in t_recorder through DataBaseHelper. updateSoundRecord inserts or
 * rewrites a full row, and updateStatus changes only the upload flags as an upload moves on. The
 * two select methods read back the rows that do or do not wait for upload, and deleteRecordBySid
 * removes a row. Booleans are stored as 1 and 0, and the cover image as JPEG bytes. Every method
 * passes database errors on to its caller instead of catching them.
 */
package com.ximalaya.ting.android.database.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ximalaya.ting.android.database.DataBaseHelper;
import com.ximalaya.ting.android.model.sound.RecordingModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The recordings kept in t_recorder until they are fully uploaded: which of them wait for upload
 * (needUpload) and how far each got (audio, then form).
 */
public class RecordingUpLoadSerivce {
	private static final String TABLE = "t_recorder";

	public static Collection<RecordingModel> selectNeedUploadRecords(Context context) throws Throwable {
		// The value "1" is a bound argument that SQLite compares with the integer needUpload
		// column, so it selects the rows waiting for upload.
		return select(context, "1");
	}

	public static Collection<RecordingModel> selectNeedNotUploadRecords(Context context) throws Throwable {
		return select(context, "0");
	}

	private static List<RecordingModel> select(Context context, String needUpload) throws Throwable {
		List<RecordingModel> list = new ArrayList<RecordingModel>();
		// _id grows with each insert, so ORDER BY _id DESC puts the latest recording first.
		Cursor c = DataBaseHelper.dbRawQuery(context, "SELECT * FROM t_recorder WHERE needUpload = ? ORDER BY _id DESC",
				new String[] { needUpload });
		// The try starts after the query, so a cursor that was obtained is always closed, and a
		// failed query throws before there is anything to close.
		try {
			while (c.moveToNext()) {
				RecordingModel rm = new RecordingModel();
				rm._id = c.getLong(c.getColumnIndex("_id"));
				rm.title = c.getString(c.getColumnIndex("title"));
				rm.intro = c.getString(c.getColumnIndex("intro"));
				rm.tags = c.getString(c.getColumnIndex("tags"));
				rm.categoryId = c.getLong(c.getColumnIndex("categoryId"));
				rm.isPublic = c.getInt(c.getColumnIndex("isPublic")) == 1;
				rm.shareList = c.getString(c.getColumnIndex("shareList"));
				rm.setAudioPath(c.getString(c.getColumnIndex("audioPath")));
				rm.fileName = c.getString(c.getColumnIndex("fileName"));
				rm.duration = c.getLong(c.getColumnIndex("duration"));
				rm.createdAt = c.getLong(c.getColumnIndex("createdAt"));
				// The cover is decoded from the bytes that updateSoundRecord stored, and a null
				// blob leaves rm.image unset.
				byte[] image = c.getBlob(c.getColumnIndex("image"));
				if (image != null) {
					rm.image = BitmapFactory.decodeByteArray(image, 0, image.length);
				}
				rm.audioFileLen = c.getLong(c.getColumnIndex("audioFileLen"));
				rm.isNeedUpload = c.getInt(c.getColumnIndex("needUpload")) == 1;
				rm.isAudioUploaded = c.getInt(c.getColumnIndex("audioUploaded")) == 1;
				rm.isFormUploaded = c.getInt(c.getColumnIndex("formUploaded")) == 1;
				rm.processState = c.getInt(c.getColumnIndex("processState"));
				rm.uid = c.getLong(c.getColumnIndex("uid"));
				rm.audioId = c.getLong(c.getColumnIndex("audioId"));
				// userSource is not a column; every record read here is given 1.
				rm.userSource = 1;
				list.add(rm);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public static void deleteRecordBySid(Context context, long id) throws Throwable {
		DataBaseHelper.dbDelete(context, TABLE, "_id = ?", new String[] { "" + id });
	}

	/** audioId -1 keeps the stored one. */
	public static void updateStatus(Context context, long id, boolean needUpload, boolean audioUploaded,
			boolean formUploaded, long audioId) throws Throwable {
		ContentValues values = new ContentValues();
		// All three flags are always written, so callers must pass the full state, not just the
		// flag that changed.
		values.put("needUpload", needUpload ? 1 : 0);
		values.put("audioUploaded", audioUploaded ? 1 : 0);
		values.put("formUploaded", formUploaded ? 1 : 0);
		if (audioId != -1) {
			values.put("audioId", audioId);
		}
		DataBaseHelper.dbUpdate(context, TABLE, values, "_id = ?", new String[] { "" + id });
	}

	/** Writes the recording's row; a recording without a row (_id 0) gets one and its id. */
	public static void updateSoundRecord(Context context, RecordingModel rm) throws Throwable {
		ContentValues values = new ContentValues();
		values.put("title", rm.title);
		values.put("intro", rm.intro);
		values.put("tags", rm.tags);
		values.put("categoryId", rm.categoryId);
		values.put("isPublic", rm.isPublic ? 1 : 0);
		values.put("shareList", rm.shareList);
		values.put("audioPath", rm.getAudioPath());
		values.put("fileName", rm.fileName);
		values.put("duration", rm.duration);
		values.put("createdAt", rm.createdAt);
		// A null image writes no image value: an update keeps the stored cover, and an insert
		// leaves the column null.
		if (rm.image != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG at quality 90 drops alpha and some detail, so the bitmap read back differs from
			// the one stored.
			rm.image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			values.put("image", out.toByteArray());
		}
		values.put("audioFileLen", rm.audioFileLen);
		values.put("needUpload", rm.isNeedUpload ? 1 : 0);
		values.put("audioUploaded", rm.isAudioUploaded ? 1 : 0);
		values.put("formUploaded", rm.isFormUploaded ? 1 : 0);
		values.put("processState", rm.processState);
		values.put("uid", rm.uid);
		values.put("audioId", rm.audioId);
		// The new id is written back into rm, so a later call with the same model updates this row
		// instead of inserting another.
		if (rm._id == 0) {
			rm._id = DataBaseHelper.dbInsert(context, TABLE, values);
		} else {
			// An _id that matches no row updates nothing, and no row is created.
			DataBaseHelper.dbUpdate(context, TABLE, values, "_id = ?", new String[] { "" + rm._id });
		}
	}
}
