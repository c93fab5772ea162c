/*
 * Stores byte-array payloads in a SQLite table with a text key column and a blob column, next to a
 * CacheInfoManagerImpl that keeps the metadata in the same database. The constructor creates the
 * table and prepares an insert helper and a compiled delete statement. deleteData and saveData
 * then reuse these, each under its own monitor. Entries get a fixed lifetime, a capacity of 5000
 * and hit sensitivity.
 */
package com.norlador.yh.dbcache;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class ByteArrayCacheManager extends BaseCacheManager<byte[]> {

  private static final String DB_TABLE = "bytearr";

  private static final String FD_URL = "K";

  private static final String FD_VAL = "V";

  private static final String[] _COLS = new String[] { FD_VAL };

  private SQLiteDatabase db;

  private DatabaseUtils.InsertHelper insertHelper;

  private SQLiteStatement deleteStat;

  private int iUrl;

  private int iVal;

  public ByteArrayCacheManager(SQLiteDatabase db, long maxsize, int life) {
    // 10 * 60 * 1000 is ten minutes in milliseconds, the unit of CacheInfo creation times.
    super(new CacheInfoManagerImpl(db, DB_TABLE), 10 * 60 * 1000, 5000, true);
    this.db = db;
    try {
      StringBuffer sb = new StringBuffer();
      sb.append("create table IF NOT EXISTS " + DB_TABLE + "(");
      sb.append(FD_URL + " TEXT,");
      sb.append(FD_VAL + " BLOB");
      sb.append(");");
      db.execSQL(sb.toString());
      // 缓存Insert与Query说明
      insertHelper = new DatabaseUtils.InsertHelper(db, DB_TABLE);
      iUrl = insertHelper.getColumnIndex(FD_URL);
      iVal = insertHelper.getColumnIndex(FD_VAL);
      // 缓存删除说明
      deleteStat = this.db.compileStatement("delete from " + DB_TABLE + " where " + FD_URL + "=?");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void deleteData(String url) {
    if (null != db) {
      // The compiled statement is shared, so binding and executing happen under its lock, which
      // keeps another thread from rebinding between the two.
      synchronized (deleteStat) {
        deleteStat.bindString(1, url);
        deleteStat.execute();
      }
    }
  }

  @Override
  protected byte[] retrieveData(String url) {
    byte[] val = null;
    if (null != db) {
      try {
        String sql = FD_URL + "=?";
        Cursor c = db.query(DB_TABLE, _COLS, sql, new String[] { url }, null, null, null);
        if (null != c) {
          // On an empty result the blob read throws, and the catch then leaves val null, which get
          // treats as a miss and drops the record.
          c.moveToFirst();
          val = c.getBlob(0);
          c.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return val;
  }

  @Override
  protected int saveData(String url, byte[] value) {
    int size = -1;
    if (null != db) {
      synchronized (insertHelper) {
        try {
          // 缓存Insert与Query说明
          insertHelper.prepareForInsert();
          insertHelper.bind(iUrl, url);
          insertHelper.bind(iVal, value);
          // 判断是否成功
          if (insertHelper.execute() < 0) {
            size = -1;
          } else {
            // The reported size is the byte count, which the metadata record then adds to the
            // cache total.
            size = value.length;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return size;
  }
}
