/*
 * Contract for the metadata store behind a cache: per-key lookup, insert and delete of CacheInfo
 * records, plus running totals of entry count and size.
 */
package com.norlador.yh.dbcache;

import com.norlador.yh.util.DataCursor;

public interface CacheInfoManager {

  void close();

  boolean delete(CacheInfo cacheInfo);

  int getCount();

  String getName();

  int getSize();

  boolean insert(CacheInfo cacheInfo);

  DataCursor<CacheInfo> iteratorByCreate();

  DataCursor<CacheInfo> iteratorBySize();

  CacheInfo query(String url);

}
