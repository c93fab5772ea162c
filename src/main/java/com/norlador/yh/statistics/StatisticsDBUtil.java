/*
 * Wraps one SQLite file with four tables and offers one method per SQL statement. The select
 * methods return open cursors, which the caller must close. getConnection creates the shared
 * instance on the first call and counts every call. Each getConnection needs a matching close;
 * only the close that brings the count to zero closes the database and drops the instance, so the
 * next getConnection builds a new helper.
 */
package com.norlador.yh.statistics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The statistics database: the rid, click counts per start time and the backed-up start and leave
 * records. getConnection and close are counted, so every user shares one open database.
 */
public class StatisticsDBUtil extends SQLiteOpenHelper {

	private static final String DB_NAME = "statistics.db";

	/**
	 * Read and changed only under the class lock, like refs in getConnection and close.
	 */
	private static StatisticsDBUtil instance;

	private int refs;

	private StatisticsDBUtil(Context context) {
		// Schema version 1. onCreate builds all four tables when the file is first opened, and
		// onUpgrade is empty.
		super(context, DB_NAME, null, 1);
	}

	public static synchronized StatisticsDBUtil getConnection(Context context) {
		if (instance == null) {
			// Keeps the application context, so the shared helper never holds an activity.
			instance = new StatisticsDBUtil(context.getApplicationContext());
		}
		instance.refs++;
		return instance;
	}

	@Override
	public void close() {
		synchronized (StatisticsDBUtil.class) {
			// Example: two getConnection calls make refs 2. The first close leaves 1 and the
			// database open, and the second reaches 0 and closes it.
			if (--refs == 0) {
				super.close();
				instance = null;
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table ridinfo(rid text)");
		// appclick has no unique key, so AppInsert on an existing pair of clickname and starttime
		// adds a second row. AppSelectClickname lets a caller check first and call AppUpdate
		// instead.
		db.execSQL("create table appclick(clickname text, starttime integer, clickcount integer)");
		db.execSQL("create table backupstart(id integer primary key autoincrement, version text, starttime integer)");
		db.execSQL("create table backupleave(id integer primary key autoincrement, version text, starttime integer, endtime integer, timesum integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor ridSelect() {
		return getReadableDatabase().rawQuery("select rid from ridinfo", null);
	}

	/**
	 * Keeps only the newest rid.
	 */
	public void ridInsert(String rid) {
		SQLiteDatabase db = getWritableDatabase();
		// Deleting before inserting leaves ridinfo with just the rid given here.
		db.execSQL("delete from ridinfo");
		db.execSQL("insert into ridinfo(rid) values(?)", new Object[] { rid });
	}

	public Cursor AppSelectClickname(String clickname, long starttime) {
		return getReadableDatabase().rawQuery("select clickcount from appclick where clickname=? and starttime=?",
				new String[] { clickname, String.valueOf(starttime) });
	}

	public void AppInsert(String clickname, long starttime, int count) {
		getWritableDatabase().execSQL("insert into appclick(clickname, starttime, clickcount) values(?,?,?)",
				new Object[] { clickname, starttime, count });
	}

	public void AppUpdate(String clickname, long starttime, int count) {
		getWritableDatabase().execSQL("update appclick set clickcount=? where clickname=? and starttime=?",
				new Object[] { count, clickname, starttime });
	}

	public Cursor AppSelect(long starttime) {
		return getReadableDatabase().rawQuery("select clickname, clickcount from appclick where starttime=?",
				new String[] { String.valueOf(starttime) });
	}

	/**
	 * Removes every click row of one start time, the same rows AppSelect returns for it.
	 */
	public void AppClear(long starttime) {
		getWritableDatabase().execSQL("delete from appclick where starttime=?", new Object[] { starttime });
	}

	public Cursor BackupStartInfoSelect() {
		// Ordered by the autoincrement id, so rows come back in insertion order. Each row's id is
		// what BackupStartInfoClear takes to delete it.
		return getReadableDatabase().rawQuery("select id, version, starttime from backupstart order by id", null);
	}

	public void BackupStartInfoInsert(String version, long starttime) {
		getWritableDatabase().execSQL("insert into backupstart(version, starttime) values(?,?)",
				new Object[] { version, starttime });
	}

	public void BackupStartInfoClear(long id) {
		getWritableDatabase().execSQL("delete from backupstart where id=?", new Object[] { id });
	}

	public Cursor BackupAppInfoSelect() {
		// Same pattern as the start backup: rows come back in insertion order, and
		// BackupAppInfoClear deletes one by its id.
		return getReadableDatabase().rawQuery(
				"select id, version, starttime, endtime, timesum from backupleave order by id", null);
	}

	public void BackupAppInfoInsert(String version, long starttime, long endtime, long timesum) {
		getWritableDatabase().execSQL(
				"insert into backupleave(version, starttime, endtime, timesum) values(?,?,?,?)",
				new Object[] { version, starttime, endtime, timesum });
	}

	public void BackupAppInfoClear(long id) {
		getWritableDatabase().execSQL("delete from backupleave where id=?", new Object[] { id });
	}
}
