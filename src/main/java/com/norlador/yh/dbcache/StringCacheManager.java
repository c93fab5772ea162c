/*
 * Stores String payloads for BaseCacheManager, with the metadata store, lifetime, capacity and hit
 * mode passed in by the caller. Each storage method acts only while db is non-null and otherwise
 * does nothing.
 */
package com.norlador.yh.dbcache;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

public class StringCacheManager extends BaseCacheManager<String> {

  private static final String DB_TABLE = "string";

  private static final String FD_URL = "K";

  private static final String FD_VAL = "V";

  private SQLiteDatabase db;

  private DatabaseUtils.InsertHelper insertHelper;

  private SQLiteStatement queryStat;

  private SQLiteStatement deleteStat;

  private int iUrl;

  private int iVal;

  public StringCacheManager(CacheInfoManager cacheInfoManager, long lifetime, int cacheCapacity,
      boolean hitSensitive) {
    super(cacheInfoManager, lifetime, cacheCapacity, hitSensitive);
  }

  @Override
  protected void deleteData(String url) {
    if (null != db) {
      // Bind and execute share one compiled statement, so they run together under its lock.
      synchronized (deleteStat) {
        deleteStat.bindString(1, url);
        deleteStat.execute();
      }
    }
  }

  @Override
  protected String retrieveData(String url) {
    // A miss returns this initial value rather than null, so get keeps the metadata record, since
    // only a null payload drops it.
    String val = "";
    if (null != db) {
      synchronized (queryStat) {
        queryStat.bindString(1, url);
        try {
          // A missing row makes simpleQueryForString throw SQLiteDoneException, which the empty
          // catch absorbs.
          val = queryStat.simpleQueryForString();
        } catch (SQLiteException e) {
        }
      }
    }
    return val;
  }

  @Override
  protected int saveData(String url, String value) {
    int size = -1;
    if (null != db) {
      synchronized (insertHelper) {
        insertHelper.prepareForInsert();
        insertHelper.bind(iUrl, url);
        insertHelper.bind(iVal, value);
        if (insertHelper.execute() < 0) {
          size = -1;
        } else {
          // Size is counted in chars, not bytes, so string and byte-array totals use different
          // units.
          size = value.length();
        }
      }
    }
    return size;
  }

}
