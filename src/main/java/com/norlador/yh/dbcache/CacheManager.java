/*
 * Public contract of a keyed cache: get, put and remove by URL key, plus close.
 */
package com.norlador.yh.dbcache;

public interface CacheManager<E> {

  /**
   * A no-op instance that stores nothing: get returns null, and put and remove return false, for
   * callers that need a cache object without storage.
   */
  public static final CacheManager EMPTY = new CacheManager() {

                                           public void close() {

                                           }

                                           public Object get(String url) {
                                             return null;
                                           }

                                           public boolean put(String url, Object value) {
                                             return false;
                                           }

                                           public boolean remove(String url) {
                                             return false;
                                           }

                                         };

  void close();

  E get(String url);

  boolean put(String url, E e);

  boolean remove(String url);

}
