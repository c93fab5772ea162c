/*
 * Keeps cache metadata in a SQLite table named cacheinfo, one row per key, holding a creation time
 * in seconds and a size. The constructor creates the table, compiles the statements that query,
 * insert and delete reuse, and seeds in-memory count and size totals from the rows already stored.
 * Insert and delete then adjust those atomics instead of querying again, so getCount and getSize
 * are cheap. Each shared statement is used under its own monitor. close sets db to null first, and
 * after that query returns null while insert and delete return false.
 */
package com.norlador.yh.dbcache;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.norlador.yh.util.DataCursor;

import java.util.concurrent.atomic.AtomicInteger;

public class CacheInfoManagerImpl implements CacheInfoManager {

  private static final String FD_CREATE = "C";

  private static final String FD_SIZE = "S";

  private static final String FD_URL = "K";

  private final String cacheName;

  /**
   * Running sum of the S column, kept in step by insert and delete.
   */
  private final AtomicInteger size;

  private final AtomicInteger count;

  private SQLiteDatabase db;

  private DatabaseUtils.InsertHelper insertHelper;

  private SQLiteStatement queryStat;

  private SQLiteStatement deleteStat;

  private int iUrl;

  private int iCreate;

  private int iSize;

  public CacheInfoManagerImpl(SQLiteDatabase db, String cacheName) {
    this.cacheName = cacheName;
    size = new AtomicInteger();
    count = new AtomicInteger();
    this.db = db;
    size.set(0);
    count.set(0);
    Cursor cur_count = null;
    Cursor cur_size = null;
    try {
      StringBuffer sb = new StringBuffer();
      sb.append("create table IF NOT EXISTS cacheinfo(");
      sb.append(FD_CREATE + " INTEGER,");
      sb.append(FD_SIZE + " INTEGER,");
      sb.append(FD_URL + " TEXT");
      sb.append(");");
      db.execSQL(sb.toString());
      // 缓存Insert与Query说明
      insertHelper = new DatabaseUtils.InsertHelper(db, "cacheinfo");
      iUrl = insertHelper.getColumnIndex(FD_URL);
      iCreate = insertHelper.getColumnIndex(FD_CREATE);
      iSize = insertHelper.getColumnIndex(FD_SIZE);
      // 缓存查询说明
      queryStat = this.db.compileStatement("select (" + FD_CREATE + " << 32) | " + FD_SIZE + " from cacheinfo where " + FD_URL + " = ? ");
      // 缓存删除说明
      deleteStat = this.db.compileStatement("delete from cacheinfo where " + FD_URL + " = ? ");
      // 缓存个数与大小说明
      cur_count = this.db.rawQuery("select count(*) from cacheinfo", null);
      cur_size = this.db.rawQuery("select sum(" + FD_SIZE + ") from cacheinfo", null);
      cur_count.moveToFirst();
      // Totals are loaded once here; later changes reach them only through insert and delete on
      // this instance.
      count.set(cur_count.getInt(0));
      cur_size.moveToFirst();
      size.set(cur_size.getInt(0));
      Cursor cur_test = this.db.rawQuery("select " + FD_URL + " from cacheinfo", null);
      cur_test.moveToFirst();
      System.out.println("+++|" + cur_count.getInt(0) + "|" + cur_size.getInt(0) + "|+++");
      while (!cur_test.isAfterLast()) {
        System.out.println("+++|" + cur_test.getString(0) + "|+++");
        cur_test.moveToNext();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      cur_count.close();
      cur_size.close();
    }
  }

  public void close() {
    // db is nulled first so the other methods see the closed state through their null checks.
    if (null != db) {
      db = null;
      insertHelper.close();
      insertHelper = null;
      deleteStat.close();
      deleteStat = null;
      queryStat.close();
      queryStat = null;
    }
  }

  public boolean delete(CacheInfo cacheInfo) {
    if (null == db) {
      return false;
    }
    boolean rtnFlag = true;
    synchronized (deleteStat) {
      deleteStat.bindString(1, cacheInfo.url);
      try {
        deleteStat.execute();
        // Totals change only once execute returns without SQLException, and they use the size
        // carried by the passed record rather than the stored row.
        size.addAndGet(-cacheInfo.size);
        count.decrementAndGet();
      } catch (SQLException e) {
        rtnFlag = false;
      }
    }
    return rtnFlag;
  }

  public int getCount() {
    return count.get();
  }

  DataCursor<CacheInfo> getIterator(String orderBy) {
    DataCursor<CacheInfo> cursor = DataCursor.EMPTY_CURSOR;
    return cursor;
  }

  public String getName() {
    return cacheName;
  }

  public int getSize() {
    return size.get();
  }

  public boolean insert(CacheInfo cacheInfo) {
    if (null == db) {
      return false;
    }
    // The helper holds bound values between prepareForInsert and execute, so the whole sequence
    // runs under its lock.
    synchronized (insertHelper) {
      boolean rtnFlag = false;
      try {
        insertHelper.prepareForInsert();
        insertHelper.bind(iUrl, cacheInfo.url);
        insertHelper.bind(iSize, cacheInfo.size);
        // The creation time goes in as whole seconds, cut to 32 bits by trimCreate.
        insertHelper.bind(iCreate, trimCreate(cacheInfo.create));
        // execute returns the new row id, or -1 when the insert fails; the totals change only on
        // success.
        if (insertHelper.execute() < 0) {
          rtnFlag = false;
        } else {
          rtnFlag = true;
          size.addAndGet(cacheInfo.size);
          count.incrementAndGet();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return rtnFlag;
    }
  }

  public DataCursor<CacheInfo> iteratorByCreate() {
    return null;
  }

  public DataCursor<CacheInfo> iteratorBySize() {
    return null;
  }

  public CacheInfo query(String url) {
    CacheInfo cacheInfo = null;
    if (null == db) {
      return cacheInfo;
    }
    synchronized (queryStat) {
      long value;
      try {
        queryStat.bindString(1, url);
        // The query packs the C seconds in the high 32 bits and the size in the low 32.
        value = queryStat.simpleQueryForLong();
        // A key with no row makes simpleQueryForLong throw SQLiteDoneException, a SQLiteException,
        // so the catch leaves the result null and get sees a miss.
        cacheInfo = decode(url, value);
      } catch (SQLiteException e) {
        e.printStackTrace();
      }
    }
    return cacheInfo;
  }

  private CacheInfo decode(String url, long value) {
    // Example: a row with C = 1000 and S = 5 packs to 1000 * 2^32 + 5; the unsigned shift recovers
    // 1000 seconds, scaled here to 1,000,000 ms, and the mask recovers size 5.
    long created = (value >>> 32) * 1000;
    int size = (int) (value & 0xffffffffL);
    return new CacheInfo(url, size, created);
  }

  private long encode(CacheInfo cacheInfo) {
    long create = (cacheInfo.create / 1000);
    return (((create & 0xffffffffL) << 32) | (long) cacheInfo.size);
  }

  private int trimCreate(long time) {
    // Example: 1,500 ms becomes 1 second, and the mask keeps the low 32 bits before the int cast.
    long fullsecs = time / 1000;
    // won't exceed int.MAX_VALUE until Y2038
    return (int) (fullsecs & 0x00000000ffffffffL);
  }
}
