/*
 * Implements get, put and remove over two stores: a CacheInfoManager holding one metadata record
 * per key, and the payload, which subclasses keep through deleteData, retrieveData and saveData.
 * Each of these operations locks its key through a per-key lock manager and keeps metadata and
 * payload in step. Subclasses can override hitCache to judge an entry on read, and they receive
 * notifyChanged with the totals from before and after each change. After close, get, put and
 * remove return null or false without touching storage.
 */
package com.norlador.yh.dbcache;

import com.norlador.yh.util.DefaultLockManager;
import com.norlador.yh.util.LockManager;

public abstract class AbstractCacheManager<E> implements CacheManager<E> {

  protected final CacheInfoManager cacheInfoManager;

  private final LockManager<String> lockManager;

  private boolean closed;

  public AbstractCacheManager(CacheInfoManager cacheInfoManager) {
    this.cacheInfoManager = cacheInfoManager;
    this.lockManager = new DefaultLockManager<String>();
  }

  public void close() {
    cacheInfoManager.close();
    closed = true;
  }

  public E get(String url) {
    if (closed) {
      return null;
    }
    lockManager.lock(url);
    try {
      E e = null;
      CacheInfo cinfo = cacheInfoManager.query(url);
      if (null != cinfo) {
        CacheInfo hitInfo = hitCache(cinfo);
        // A null from hitCache means the entry is not served, so the payload and the record are
        // both removed and null is returned.
        if (null == hitInfo) {
          deleteData(url);
          cacheInfoManager.delete(cinfo);
        } else {
          // CacheInfo defines no equals, so this is an identity test; only a new object from
          // hitCache replaces the stored record.
          if (!hitInfo.equals(cinfo)) {
            cacheInfoManager.delete(cinfo);
            cacheInfoManager.insert(hitInfo);
          }
          e = retrieveData(url);
          // A record without a readable payload is deleted, so the next lookup misses.
          if (null == e) {
            cacheInfoManager.delete(hitInfo);
          }
        }
      }
      return e;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      lockManager.unlock(url);
    }
    return null;
  }

  public int getCount() {
    return cacheInfoManager.getCount();
  }

  public int getSize() {
    return cacheInfoManager.getSize();
  }

  protected CacheInfo hitCache(CacheInfo cinfo) {
    return cinfo;
  }

  public boolean isClosed() {
    return closed;
  }

  public boolean put(String url, E value) {
    if (closed) {
      return false;
    }
    int oldsize = cacheInfoManager.getSize();
    int oldcount = cacheInfoManager.getCount();
    boolean remove = false;
    lockManager.lock(url);
    try {
      CacheInfo cinfo = cacheInfoManager.query(url);
      if (null != cinfo) {
        url = cinfo.url;
        deleteData(url);
        cacheInfoManager.delete(cinfo);
        remove = true;
      }
      int datasize = saveData(url, value);
      boolean isSaveSuccess = datasize < 0 ? false : true;
      if (remove || isSaveSuccess) {
        long now = System.currentTimeMillis();
        cinfo = new CacheInfo(url, datasize, now);
        boolean isInsertSuccess = cacheInfoManager.insert(cinfo);
        // If the record can't be stored, the payload just saved is deleted again.
        if (!isInsertSuccess) {
          deleteData(url);
        }
        int newsize = cacheInfoManager.getSize();
        int newcount = cacheInfoManager.getCount();
        notifyChanged(oldsize, newsize, oldcount, newcount);
      }
    } finally {
      lockManager.unlock(url);
    }
    // True means an existing entry was replaced, not that the new value was stored.
    return remove;
  }

  public boolean remove(String url) {
    if (closed) {
      return false;
    }
    lockManager.lock(url);
    try {
      CacheInfo cinfo = cacheInfoManager.query(url);
      // if the data value is empty, don't continue.
      if (null == cinfo) {
        return false;
      }
      // double check url
      url = cinfo.url;
      int oldsize = cacheInfoManager.getSize();
      int oldcount = cacheInfoManager.getCount();
      deleteData(url);
      cacheInfoManager.delete(cinfo);
      int newsize = cacheInfoManager.getSize();
      int newcount = cacheInfoManager.getCount();
      notifyChanged(oldsize, newsize, oldcount, newcount);
    } finally {
      lockManager.unlock(url);
    }
    return true;
  }

  protected abstract void deleteData(String url);

  /**
   * Called by put and remove with the key still locked, passing the totals from before and after
   * the change.
   */
  public abstract void notifyChanged(int oldsize, int newsize, int oldcount, int newcount);

  protected abstract E retrieveData(String url);

  protected abstract int saveData(String url, E e);

}
