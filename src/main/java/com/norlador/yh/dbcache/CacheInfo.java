/*
 * Immutable metadata for one cache entry: its key, its payload size and its creation time in
 * milliseconds.
 */
package com.norlador.yh.dbcache;

import java.text.DateFormat;

public final class CacheInfo {

  private static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance();

  public final String url;

  public final int size;

  public final long create;

  public CacheInfo(String url, int size, long create) {
    this.url = url;
    this.size = size;
    this.create = create;
  }
}
