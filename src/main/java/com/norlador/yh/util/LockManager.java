/*
 * Declares locking by key: each call names the key it locks or unlocks, in the shape of
 * java.util.concurrent.locks.Lock.
 */
package com.norlador.yh.util;

import java.util.concurrent.TimeUnit;

public interface LockManager<K> {

	public void lock(K key);

	public void lockInterruptibly(K key) throws InterruptedException;

	public boolean tryLock(K key);

	public boolean tryLock(K key, long time, TimeUnit unit) throws InterruptedException;

	public void unlock(K key);
}
