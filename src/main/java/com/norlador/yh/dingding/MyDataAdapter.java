/*
 * Keeps city data and stored time values in a local SQLite database with two tables: city rows
 * (name, number and two text columns holding list and map strings) and rows of long time values.
 * Each public method calls open() itself, which builds a new helper and writable database, so
 * callers never open the database first. Most methods call close() after reading or writing, but
 * getAllCity, getCirBuyDis, findAllCitys and findAllCity do not. The table layout is written
 * twice, in MyHelper.onCreate and in updateAll, and the two must match.
 */
package com.norlador.yh.dingding;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyDataAdapter {

	/**
	 * Context handed to the helper each time open() builds a new one.
	 */
	private Context context;
	public static final String MY_DB = "citysxml.db";
	/**
	 * Schema version passed to SQLiteOpenHelper; raising it runs onUpgrade, which drops both
	 * tables and deletes every stored row.
	 */
	public static int VERSION = 1;
	public static final String CITYS_TBL = "citys_tbl";
	public static final String ID = "_id";
	public static final String CTIME = "ctime";
	// 城市的名字
	public static final String CITYNAME = "cityName";
	// 城市对应的number
	public static final String CITYNO = "cityNo";

	/**
	 * Column names as they stand: CITYBINDDIS names the column "circle" and DISBINDCIR names the
	 * column "district".
	 */
	public static final String CITYBINDDIS = "circle";
	public static final String DISBINDCIR = "district";

	// 时间表
	public static final String CURRENTTIME_TBL = "currenttime_tbl";
	public static final String CURRENTTIME = "currenttime";

	/**
	 * Replaced on every open() call, so it always refers to the database from the most recent
	 * open().
	 */
	private SQLiteDatabase db;
	private MyHelper helper;

	public MyDataAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The first getWritableDatabase call on a new file makes the helper run onCreate, which
	 * creates both tables.
	 */
	public void open() {
		helper = new MyHelper();
		db = helper.getWritableDatabase();
	}

	/**
	 * Closing the helper also closes the database it handed out; the db field still refers to it
	 * afterwards.
	 */
	public void close() {
		if (helper != null) {
			helper.close();
		}
	}

	/**
	 * Inserts one row and lets the autoincrement key give it its id, so the first row in an empty
	 * table gets id 1.
	 */
	public void addCurrentTime(long time) {
		this.open();
		ContentValues cv = new ContentValues();
		cv.put(CURRENTTIME, time);
		db.insert(CURRENTTIME_TBL, null, cv);
		this.close();
	}

	/**
	 * Returns 1 when no row has the given id; for example, getCurrentTime(5) on a table with two
	 * rows returns 1.
	 */
	public long getCurrentTime(int id) {
		this.open();
		long time = 1;
		Cursor cs = null;
		String sql = "select " + CURRENTTIME + " from " + CURRENTTIME_TBL + " where " + ID + "='" + id + "';";
		cs = db.rawQuery(sql, null);
		if (cs.moveToFirst()) {
			time = cs.getLong(0);
		}
		if (cs != null) {
			cs.close();
			this.close();
		}
		return time;
	}

	// 更新所有的表
	public void updateAll() {
		this.open();
		String table = "drop table if exists " + CITYS_TBL + " ";
		String table1 = "drop table if exists " + CURRENTTIME_TBL + " ";
		String sql1 = "create table " + CITYS_TBL + "(" + ID + " integer primary key autoincrement,  " + CITYNAME
				+ " text," + CITYNO + " text," + CITYBINDDIS + " text," + DISBINDCIR + " text) ";
		String sql2 = "create table " + CURRENTTIME_TBL + "(" + ID + " integer primary key autoincrement,  "
				+ CURRENTTIME + " text) ";
		db.execSQL(table);
		db.execSQL(table1);
		db.execSQL(sql1);
		db.execSQL(sql2);
		this.close();
	}

	/**
	 * Saves one city row; the circle column gets the string form of the list that cityBinddis maps
	 * to cityName, and the district column gets the string form of the whole disBindCir map; with
	 * an empty cityBinddis both columns stay null.
	 */
	public void addcityxml(String cityNo, String cityName, Map<String, List<String>> cityBinddis,
			Map<String, List<String>> disBindCir) {
		this.open();
		ContentValues cv = new ContentValues();
		cv.put(CITYNO, cityNo);
		cv.put(CITYNAME, cityName);
		// 给city绑定circle
		String cityBindDis = null;
		for (int i = 0; i < cityBinddis.size(); i++) {
			cityBindDis = cityBinddis.get(cityName).toString();
		}
		cv.put(CITYBINDDIS, cityBindDis);

		// 给circle绑定district
		String disBindCircle = null;
		for (int i = 0; i < cityBinddis.size(); i++) {
			disBindCircle = disBindCir.toString();
		}
		cv.put(DISBINDCIR, disBindCircle);

		db.insert(CITYS_TBL, null, cv);
		this.close();
	}

	/**
	 * Matches on the name column and returns that same name, so the result is either the given
	 * name or null when no row has it.
	 */
	public String getAllCity(String cityName) {
		this.open();
		Cursor mCursor = db.query(CITYS_TBL, new String[] { CITYNAME }, CITYNAME + "=?", new String[] { cityName }, null, null,
				null);
		String result = null;
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			result = mCursor.getString(mCursor.getColumnIndex(CITYNAME));
		}

		return result;
	}

	/**
	 * Looks up a row by city number and returns the name of the first match, or null when there is
	 * none.
	 */
	public String getCirBuyDis(String number) {
		this.open();
		Cursor mCursor = db.query(CITYS_TBL, new String[] { CITYNAME }, CITYNO + "=?", new String[] { number }, null, null,
				null);
		String result = null;
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			result = mCursor.getString(mCursor.getColumnIndex(CITYNAME));
		}
		return result;
	}

	/**
	 * Returns a cursor over every column of every city row; the caller reads it and closes it.
	 */
	public Cursor findAllCitys() {
		this.open();
		Cursor cursor = null;
		cursor = db.query(CITYS_TBL, null, null, null, null, null, null);
		return cursor;
	}

	// 查询所有城市的名称
	public List<String> findAllCity() {
		this.open();
		List<String> allcitys = new ArrayList<String>();
		Cursor cs = db.query(CITYS_TBL, null, null, null, null, null, null);
		int num = cs.getCount();
		for (int i = 0; i < num; i++) {
			cs.moveToPosition(i);
			String cityName = cs.getString(cs.getColumnIndex(CITYNAME));
			allcitys.add(cityName);
		}
		return allcitys;
	}

	/**
	 * Returns the circle text stored for the first row with that name, which is the list string
	 * that addcityxml wrote, or null.
	 */
	public String getDisByCity(String cityName) {
		this.open();
		Cursor cs = null;
		String result = null;
		String sql = "select " + CITYBINDDIS + " from " + CITYS_TBL + " where " + CITYNAME + "=?;";
		cs = db.rawQuery(sql, new String[] { String.valueOf(cityName) });
		if (cs.moveToFirst()) {
			result = cs.getString(0);
		}
		if (cs != null) {
			cs.close();
			this.close();
		}
		return result;
	}

	/**
	 * Matches the argument against the city name column and returns that row's district text, the
	 * map string that addcityxml stored.
	 */
	public String getCirByCityName(String disName) {
		this.open();
		Cursor cs = null;
		String result = null;
		String sql = "select " + DISBINDCIR + " from " + CITYS_TBL + " where " + CITYNAME + "=?;";
		cs = db.rawQuery(sql, new String[] { String.valueOf(disName) });
		if (cs.moveToFirst()) {
			result = cs.getString(0);
		}
		if (cs != null) {
			cs.close();
			this.close();
		}
		return result;
	}

	/**
	 * Inner class, so it can reach the outer context and pass it to the database helper.
	 */
	class MyHelper extends SQLiteOpenHelper {

		public MyHelper() {
			super(context, MY_DB, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql1 = "create table " + CITYS_TBL + "(" + ID + " integer primary key autoincrement,  " + CITYNAME
					+ " text," + CITYNO + " text," + CITYBINDDIS + " text," + DISBINDCIR + " text) ";
			String sql2 = "create table " + CURRENTTIME_TBL + "(" + ID + " integer primary key autoincrement,  "
					+ CURRENTTIME + " text) ";

			db.execSQL(sql1);
			db.execSQL(sql2);
		}

		/**
		 * Any version change throws away both tables and rebuilds them empty through onCreate.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + CITYS_TBL + " ");
			db.execSQL("drop table if exists " + CURRENTTIME_TBL + " ");

			this.onCreate(db);

		}

	}
}
