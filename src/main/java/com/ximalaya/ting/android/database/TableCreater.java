/*
 * Issues one CREATE TABLE IF NOT EXISTS per table: the download list, the recorder queue, and four
 * page caches for feed, liked, listened and my sounds. IF NOT EXISTS makes a repeat call harmless
 * for tables already present. It never adds columns to those tables, though, so an existing table
 * keeps its old shape. The t_download and t_recorder column names must match the ones read and
 * written by DownloadTableHandler and RecordingUpLoadSerivce.
 */
package com.ximalaya.ting.android.database;

import android.database.sqlite.SQLiteDatabase;

import com.ximalaya.ting.android.AppConstants;

/**
 * Creates the tables of a fresh database at version 9: the columns that upgradeFrom1To2 creates
 * plus the ones that upgradeDb adds.
 */
class TableCreater {

	static void createTables(SQLiteDatabase db) {
		// The default for file_location is spliced into the SQL text from
		// AppConstants.DEFAULT_FILE_LOCATION between single quotes, so that value must not contain
		// a quote. albumId, uid and mAlbumImage default to '0', '0' and '' for rows inserted
		// without them.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_download(_download_id integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), file_dir varchar(200), filename varchar(200), filesize integer, downloaded integer, status integer, track_id integer, image_path text, playurl64 varchar(200),orderNum integer DEFAULT 0, albumId varchar(200) DEFAULT '0',albumName varchar(200) DEFAULT '',uid varchar(200) DEFAULT '0',mAlbumImage varchar(200) DEFAULT '', userCoverPath varchar(200), image_path_large text, download_url varchar(200), file_location varchar(200) DEFAULT '"
				+ AppConstants.DEFAULT_FILE_LOCATION + "', downloadType integer, sequnceId varchar(200));");
		// needUpload, audioUploaded and formUploaded hold 0 or 1, and _id is the key that
		// updateSoundRecord, updateStatus and deleteRecordBySid match on.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_recorder(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), intro text, tags varchar(200), categoryId integer, isPublic integer, shareList varchar(200), audioPath varchar(200), fileName varchar(200), duration integer, createdAt integer, image BLOB, audioFileLen integer, needUpload integer, audioUploaded integer, formUploaded integer, processState integer, uid long, audioId long);");
		// The feed cache adds time_line and total_size to the layout the four caches share. In all
		// four caches, source defaults to 1 and comments to 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_feed(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, time_line double, image_url text, total_size integer,source integer DEFAULT 1,comments integer DEFAULT 0, playurl64 varchar(200));");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_liked(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, image_url text,source integer DEFAULT 1,comments integer DEFAULT 0,playurl64 varchar(200));");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_listened(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, image_url text,source integer DEFAULT 1,comments integer DEFAULT 0,playurl64 varchar(200));");
		// The my-sounds cache adds processstate, stored as varchar.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_mysounds(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, image_url text,processstate varchar(200), source integer DEFAULT 1,comments integer DEFAULT 0,playurl64 varchar(200));");
	}
}
