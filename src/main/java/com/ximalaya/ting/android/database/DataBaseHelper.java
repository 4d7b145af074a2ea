/*
 * Wraps the app's SQLite database in static helpers that share one reference-counted
 * SQLiteOpenHelper. Each insert, batch insert, update, delete, SQL and query call takes the shared
 * helper through getInstance and opens the database. It hands the helper back through release in a
 * finally block. When the count of open users drops to zero, the helper is closed and cleared, and
 * the next call reopens it. INSTANCE_LOCK guards the helper and its count, TableCreater builds the
 * schema, and upgrades rebuild version-1 tables before adding any missing columns.
 */
package com.ximalaya.ting.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {
    
    /**
     * The shared helper: null until the first getInstance call, and null again after the last
     * release or releaseOnExit closes it.
     */
    private static DataBaseHelper databaseHelper = null;
    
    /**
     * Number of getInstance calls not yet matched by release; it is only changed under
     * INSTANCE_LOCK.
     */
    private volatile static int count = 0;
    
    private final static Object INSTANCE_LOCK = new Object();
    
    /**
     * Counts one more user and builds the helper on first use. Resetting the count to 1 on
     * creation ties it to the new helper alone. Every call must be paired with exactly one
     * release, or the helper is never closed.
     */
    private static DataBaseHelper getInstance(Context context) {
	synchronized (INSTANCE_LOCK) {
	    count++;
	    if (databaseHelper == null) {
		databaseHelper = new DataBaseHelper(context);
		count = 1;
	    }
	}
	return databaseHelper;
    }
    
    /**
     * Gives back one getInstance reference. The first null check skips the lock when nothing is
     * open. It is repeated inside the lock because another thread may clear the helper in between.
     */
    private static void release() {
	if (databaseHelper == null)
	    return;
	synchronized (INSTANCE_LOCK) {
	    if (databaseHelper == null)
		return;
	    count--;
	    // Only the last outstanding user closes the helper. For example, two overlapping inserts
	    // raise the count to 2, and only the second release closes it.
	    if (count == 0) {
		databaseHelper.close();
		databaseHelper = null;
	    }
	}
    }
    
    /**
     * Builds a separate, unshared helper and closes it at once. The lock keeps this from
     * interleaving with getInstance or release.
     */
    public static void cleanOnAppStart(Context context) {
	synchronized (INSTANCE_LOCK) {
	    new DataBaseHelper(context).close();
	}
    }
    
    /**
     * Closes the shared helper under INSTANCE_LOCK only when no call still holds it. Otherwise the
     * last release() closes it.
     */
    public static void releaseOnExit() {
	synchronized (INSTANCE_LOCK) {
	    if (databaseHelper == null || count > 0) {
		return;
	    }
	    databaseHelper.close();
	    databaseHelper = null;
	}
    }
    
    /**
     * Private, so outside code reaches the database only through the static helpers; opens DB_NAME
     * at DATABASE_VERSION.
     */
    private DataBaseHelper(Context context) {
	super(context, DB_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Returns the new row id, or -1 when SQLite reports a failed insert. Thrown errors are logged
     * and rethrown, and the helper reference is released either way.
     */
    public static long dbInsert(Context context, String table,
	    ContentValues contentValues) throws Throwable {
	DataBaseHelper helper = DataBaseHelper.getInstance(context);
	try {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    long i = db.insert(table, null, contentValues);
	    return i;

	} catch (Throwable t) {
	    Logger.log("dbInsert", t.getMessage());
	    throw t;
	} finally {
	    DataBaseHelper.release();
	}
    }
    
    /**
     * 批量插入
     */
    public final static List<Boolean> dbBatchInsert(Context context, String table, List<ContentValues> values)
    {
        return dbBatchInsert(context, table, values, null);
    }
    
    /**
     * 批量插入数据。如果数据记录在数据表中存在，则不会被插入.
     * @param keyColumn 表中记录（行）的判别列, 即哪个列的值用来判断数据在表中是否存在.
     */
    public final static List<Boolean> dbBatchInsert(Context context, String table, List<ContentValues> values, String keyColumn)
    {
    	// Returned as null when the table name is blank or there are no values to insert.
    	List<Boolean> result = null;
        if(!Utilities.isBlank(table) && values != null && values.size() > 0)
        {
        	result = new ArrayList<Boolean>();
        	DataBaseHelper helper = DataBaseHelper.getInstance(context);
        	SQLiteDatabase db = helper.getWritableDatabase();
            // All rows go into one transaction, so the batch is written together when the
            // transaction ends.
            db.beginTransaction();
            boolean success = false;
            try
            {
            	for(ContentValues value: values)
            	{
            		// Each row has its own catch, so a bad row records false and the loop moves on
            		// to the next one.
            		try
            		{
            			success = false;
            			String keyColValue = value.getAsString(keyColumn);
            			
            			// A row is inserted when no key column is given, the row lacks that
            			// column, or no stored row has the same value. Example: with keyColumn
            			// track_id, an empty table and two rows both holding 5, the first row is
            			// inserted (true). The second finds the first inside the same transaction
            			// and is skipped (false).
            			if(!Utilities.isNotBlank(keyColumn) || !value.containsKey(keyColumn) ||
            					!helper.existsRecordIntable(db, table, keyColumn, keyColValue))
            			{
            				long id = db.insert(table, null, value);
            				success = (id > 0);
            			}
            			
            		}
            		catch(Throwable ex)
            		{
            			success = false;
            		}            		
            		// One entry per input row, in input order, so callers can match results by
            		// index.
            		result.add(success);
            	}
                // Reached once every row has been tried; skipped or failed rows do not stop the
                // commit of the others.
                db.setTransactionSuccessful();
            }
            catch(Throwable t)
            {
                Logger.log("dbInsert", t.getMessage());
            }
            finally
            {
                // Commits if the transaction was marked successful and rolls back otherwise, then
                // gives back the helper reference.
                db.endTransaction();
                DataBaseHelper.release();
            }
        }
        return result;
    }
    
    /**
     * Runs one statement that returns no rows; failures are logged and rethrown.
     */
    public static void dbExcuteSQL(Context context, String sql)
	    throws Throwable {
	DataBaseHelper helper = DataBaseHelper.getInstance(context);
	try {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    db.execSQL(sql);
	} catch (Throwable t) {
	    Logger.log("dbExcuteSQL1", t.getMessage());
	    throw t;
	} finally {
	    DataBaseHelper.release();
	}
    }
    
    /**
     * Same as above, with the statement's placeholders filled from bindArgs.
     */
    public static void dbExcuteSQL(Context context, String sql,
	    Object[] bindArgs) throws Throwable {
	DataBaseHelper helper = DataBaseHelper.getInstance(context);
	try {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    db.execSQL(sql, bindArgs);
	} catch (Throwable t) {
	    Logger.log("dbExcuteSQL2", t.getMessage());
	    throw t;
	} finally {
	    DataBaseHelper.release();
	}
    }
    
    /**
     * Returns the number of rows the update changed.
     */
    public static int dbUpdate(Context context, String table,
	    ContentValues values, String whereClause, String[] whereArgs)
	    throws Throwable {
	DataBaseHelper helper = DataBaseHelper.getInstance(context);
	try {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    return db.update(table, values, whereClause, whereArgs);
	} catch (Throwable t) {
	    Logger.log("dbUpdate", t.getMessage());
	    throw t;
	} finally {
	    DataBaseHelper.release();
	}
    }
    
    /**
     * Returns the number of rows removed.
     */
    public static int dbDelete(Context context, String table, String whereClause,
	    String[] whereArgs)	throws Throwable {
	DataBaseHelper helper = DataBaseHelper.getInstance(context);
	try {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    int count = db.delete(table, whereClause, whereArgs);
	    return count;
	} catch (Throwable t) {
	    Logger.log("dbDelete", t.getMessage());
	    throw t;
	} finally {
	    DataBaseHelper.release();
	}
    }
    
    /**
     * Returns a cursor that the caller must close. getCount makes the query run before the helper
     * is released.
     */
    public static Cursor dbRawQuery(Context context, String sql,
	    String[] selectionArgs) throws Throwable {
	DataBaseHelper helper = DataBaseHelper.getInstance(context);
	Cursor cursor = null;
	try {
	    SQLiteDatabase db = helper.getReadableDatabase();
	    cursor = db.rawQuery(sql, selectionArgs);
	    cursor.getCount();// 强制 requery
	} catch (Throwable t) {
	    Logger.log("dbRawQuery", t.getMessage());
	    throw t;
	} finally {
	    DataBaseHelper.release();
	}
	
	return cursor;
    }
    
    /**
     * Database name
     */
    private static String DB_NAME = "ting.db";
    
    /**
     * Database version
     */
    private static final int DATABASE_VERSION = 9;
    
    /**
     * Called when the database file does not yet exist; every table comes from TableCreater.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
	TableCreater.createTables(db);
    }
    
    @Override
    public void close() {
	super.close();
    }
    
    /**
     * Runs when the stored file has a lower version than DATABASE_VERSION. A version-1 database is
     * rebuilt first and then gets the column step; any other older version gets only the column
     * step. Example: 1 to 9 runs upgradeFrom1To2 and then upgradeDb, while 5 to 9 runs upgradeDb
     * alone.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	Logger.log("db_upgrade", "oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        Logger.log("test_order", "===DataBaseHelper: onUpgrade()==003-1");
        
	if (newVersion > oldVersion) {
		if(1 == oldVersion)
		{
			//升级数据库版本1的数据
			upgradeFrom1To2(db);
		}
		//升级数据库表结构
		upgradeDb(db);
	}
        Logger.log("test_order", "===DataBaseHelper: onUpgrade()==003-2");
    }
    
    /**
     * Rebuilds six tables, one at a time: rename the old table, create the new layout, copy the
     * rows across, then drop the renamed copy. The old playurl column is copied into both
     * playurl32 and playurl64. New columns left out of the copy take their default or null.
     */
    private void upgradeFrom1To2(SQLiteDatabase db){
    	db.execSQL("ALTER TABLE t_download RENAME TO __temp__t_download;");
    	db.execSQL("CREATE TABLE IF NOT EXISTS t_download(_download_id integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), file_dir varchar(200), filename varchar(200), filesize integer, downloaded integer, status integer, track_id integer, image_path text, playurl64 varchar(200),orderNum integer DEFAULT 0, albumId varchar(200) DEFAULT '0',albumName varchar(200) DEFAULT '',uid varchar(200) DEFAULT '0',mAlbumImage varchar(200) DEFAULT '');");
    	db.execSQL("INSERT INTO t_download(_download_id, title, image, nickname, play_times, likes, duration, create_at, playurl32, file_dir, filename, filesize, downloaded, status, track_id, image_path, playurl64) SELECT _download_id, title, image, nickname, play_times, likes, duration, create_at, playurl, file_dir, filename, filesize, downloaded, status, track_id, image_path, playurl  FROM __temp__t_download;");
    	db.execSQL("drop table __temp__t_download;");
    	
    	db.execSQL("ALTER TABLE t_offline_caching RENAME TO __temp__t_offline_caching;");
    	db.execSQL("CREATE TABLE IF NOT EXISTS t_offline_caching(_download_id integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), coversmall varchar(200), file_dir varchar(200), filename varchar(200), filesize integer, downloaded integer, status integer, track_id integer, playurl64 varchar(200));");
    	db.execSQL("INSERT INTO t_offline_caching(_download_id, title, image, nickname, play_times, likes, duration, create_at, playurl32, coversmall, file_dir, filename, filesize, downloaded, status, track_id, playurl64) SELECT _download_id, title, image, nickname, play_times, likes, duration, create_at, playurl, coversmall, file_dir, filename, filesize, downloaded, status, track_id, playurl  FROM __temp__t_offline_caching;");
    	db.execSQL("drop table __temp__t_offline_caching;");
    	
    	db.execSQL("ALTER TABLE t_page_cache_feed RENAME TO __temp__t_page_cache_feed;");
    	db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_feed(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, time_line double, image_url text, total_size integer,source integer DEFAULT 1,comments integer DEFAULT 0, playurl64 varchar(200));");
    	db.execSQL("INSERT INTO t_page_cache_feed(sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl32, track_id, time_line, image_url, total_size, playurl64) SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl, track_id, time_line, image_url, total_size, playurl  FROM __temp__t_page_cache_feed;");
    	db.execSQL("drop table __temp__t_page_cache_feed;");
    	
    	db.execSQL("ALTER TABLE t_page_cache_liked RENAME TO __temp__t_page_cache_liked;");
    	db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_liked(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, image_url text,source integer DEFAULT 1,comments integer DEFAULT 0,playurl64 varchar(200));");
    	db.execSQL("INSERT INTO t_page_cache_liked(sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl32, track_id, image_url, playurl64) SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl, track_id, image_url, playurl  FROM __temp__t_page_cache_liked;");
    	db.execSQL("drop table __temp__t_page_cache_liked;");
    	
    	db.execSQL("ALTER TABLE t_page_cache_listened RENAME TO __temp__t_page_cache_listened;");
    	db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_listened(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, image_url text,source integer DEFAULT 1,comments integer DEFAULT 0,playurl64 varchar(200));");
    	db.execSQL("INSERT INTO t_page_cache_listened(sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl32, track_id, image_url, playurl64) SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl, track_id, image_url, playurl  FROM __temp__t_page_cache_listened;");
    	db.execSQL("drop table __temp__t_page_cache_listened;");
    	
    	db.execSQL("ALTER TABLE t_page_cache_mysounds RENAME TO __temp__t_page_cache_mysounds;");
    	db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_mysounds(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, image_url text,processstate varchar(200), source integer DEFAULT 1,comments integer DEFAULT 0,playurl64 varchar(200));");
    	db.execSQL("INSERT INTO t_page_cache_mysounds(sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl32, track_id, image_url, processstate, source, playurl64) SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl, track_id, image_url, processstate, source, playurl  FROM __temp__t_page_cache_mysounds;");
    	db.execSQL("drop table __temp__t_page_cache_mysounds;");
    	
    }
    
    /**
     * Every column step checks first, so running this on a schema that already has a column leaves
     * that column as it is. t_offline_caching is dropped outright.
     */
    private void upgradeDb(SQLiteDatabase db){
    	//先删除表t_offline_caching
    	db.execSQL("drop table IF EXISTS t_offline_caching;");
    	if(!existsColumnInTable(db,"t_recorder","uid")){
    		db.execSQL("ALTER TABLE t_recorder ADD COLUMN uid long");
    		Logger.log("t_recorder 不存在 uid");
    	}else{
    		Logger.log("t_recorder 存在 uid");
    	}
    	if(!existsColumnInTable(db,"t_recorder","audioId")){
    		db.execSQL("ALTER TABLE t_recorder ADD COLUMN audioId long");
    		Logger.log("t_recorder 不存在 audioId");
    	}else{
    		Logger.log("t_recorder 存在 audioId");
    	}
    	if(!existsColumnInTable(db,"t_download","userCoverPath")){
    		db.execSQL("ALTER TABLE t_download ADD COLUMN userCoverPath varchar(200)");
    		Logger.log("t_download 不存在 userCoverPath");
    	}else{
    		Logger.log("t_download 存在 userCoverPath");
    	}

    	if(!existsColumnInTable(db,"t_download","image_path_large")){
    		db.execSQL("ALTER TABLE t_download ADD COLUMN image_path_large text");
    		Logger.log("t_download 不存在 image_path_large");
    	}else{
    		Logger.log("t_download 存在 image_path_large");
    	}

    	if(!existsColumnInTable(db,"t_download","download_url")){
    		db.execSQL("ALTER TABLE t_download ADD COLUMN download_url varchar(200)");
    		Logger.log("t_download 不存在 download_url");
    	}else{
    		Logger.log("t_download 存在 download_url");
    	}

    	if(!existsColumnInTable(db,"t_download","file_location")){
    		// Rows already present take the default file location, which is written into the SQL
    		// text.
    		db.execSQL("ALTER TABLE t_download ADD COLUMN file_location varchar(200) DEFAULT '"+ AppConstants.DEFAULT_FILE_LOCATION+"'");
    		Logger.log("t_download 不存在 file_location");
    	}else{
    		Logger.log("t_download 存在 file_location");
    	}

    	if(!existsColumnInTable(db,"t_download","downloadType")){
    		db.execSQL("ALTER TABLE t_download ADD COLUMN downloadType integer");
    		Logger.log("t_download 不存在 downloadType");
    	}else{
    		Logger.log("t_download 存在 downloadType");
    	}
    	if(!existsColumnInTable(db,"t_download","sequnceId")){
    		db.execSQL("ALTER TABLE t_download ADD COLUMN sequnceId varchar(200)");
    		Logger.log("t_download 不存在 sequnceId");
    	}else{
    		Logger.log("t_download 存在 sequnceId");
    	}
    }
    
    /**
     * Reads only the column layout (no rows) and looks the name up in it. Any error, such as a
     * missing table, is logged and reported as false.
     */
    private boolean existsColumnInTable(SQLiteDatabase mDatabase, String inTable, String columnToCheck) {
	Cursor cursor = null;
	try {
	    // query no rows, only the columns
	    String sql = "SELECT * FROM " + inTable + " LIMIT 0";
	    cursor = mDatabase.rawQuery(sql, null);
	    // getColumnIndex gets the column index by columnname. So if there is
	    // no column, if returns -1.
	    return cursor.getColumnIndex(columnToCheck) != -1;
	} catch (Exception e) {
	    Logger.log("... - existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + e.getMessage());
	} finally {
	    if (cursor != null)
		cursor.close();
	}
	return false;
	
    }
    
    /**
     * True when at least one row holds columnVal in columnToCheck. The table and column names are
     * formatted into the SQL text, so they must be valid identifiers. Errors are logged and give
     * false.
     */
    public boolean existsRecordIntable(SQLiteDatabase mDatabase, String inTable, String columnToCheck, String columnVal) {
    	Cursor cursor = null;
    	try {
    	    // the value is bound as an argument, not written into the SQL
    	    String sql = "SELECT %s FROM %s WHERE %s = ?";
    	    sql = String.format(sql, columnToCheck, inTable, columnToCheck);
    	    cursor = mDatabase.rawQuery(sql, new String[] { columnVal });
    	    return cursor.getCount()> 0;
    	} catch (Exception e) {
    	    Logger.log("... - existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + e.getMessage());
    	} finally {
    		if(cursor != null)
    			cursor.close();
    	}
    	return false;
    	
        }
}
