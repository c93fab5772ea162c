/*
 * Gives each key its own ReentrantLock, tracked in a map with a count of callers that hold or wait
 * on it. The count changes under the map's monitor, but blocking on the lock happens outside that
 * monitor. Every successful acquisition needs one unlock, and the entry is dropped when the count
 * reaches zero.
 */
package com.norlador.yh.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class DefaultLockManager<K> implements LockManager<K> {
    /**
     * Maps each key to its live entry, and also serves as the monitor that guards every count
     * change.
     */
    private HashMap<K, Ref> map;
    private LinkedList<Ref> reuseList = new LinkedList<Ref>();
    public DefaultLockManager() {
        this(16);
    }
    public DefaultLockManager(int initialCapacity) {
        map = new HashMap<K, Ref>(initialCapacity);
    }    
    private ReentrantLock releaseLock(K key) {
        synchronized (map) {
            Ref ref = map.get(key);
            if(ref==null) return null;
            ref.refCount--;
            // At zero nobody holds or waits on the lock, so the key is forgotten, and a later
            // retain maps it to another Ref.
            if(ref.refCount==0) map.remove(key);
            return ref.lock;
        }
    }
    private ReentrantLock retainLock(K key) {
        synchronized (map) {
            Ref ref = map.get(key);
            if(ref==null) {
                // Takes a pooled Ref before allocating a new one.
                ref = reuseList.poll();
                if(ref==null) {
                    ref = new Ref();
                }
                map.put(key, ref);
            }
            ref.refCount++;
            return ref.lock;
        }
    }
    private class Ref {
        ReentrantLock lock = new ReentrantLock();
        int refCount = 0;
    }
    public int holding() {
        return map.size();
    }
    @Override
    public void lock(K key) {
        retainLock(key).lock();
    }
    @Override
    public void lockInterruptibly(K key) throws InterruptedException {
        try {
            retainLock(key).lockInterruptibly();
        } catch (InterruptedException e) {
            // The wait was interrupted, so the count that retainLock added is given back.
            releaseLock(key);
            throw e;
        }
    }

    public int reuses() {
        return reuseList.size();
    }

    @Override
    public boolean tryLock(K key) {
        // A failed try drops the reference it took, as no unlock will follow.
        if (retainLock(key).tryLock()) return true;
        releaseLock(key);
        return false;
    }

    @Override
    public boolean tryLock(K key, long timeout, TimeUnit unit) throws InterruptedException {
        System.out.println("++++++++++++|try_lock");
        boolean locked = false;
        try {
            locked = retainLock(key).tryLock(timeout,unit);
        } finally {
            // Runs on both timeout and interruption, undoing the retain.
            if (!locked) releaseLock(key);
        }
        return locked;
    }

    @Override
    public void unlock(K key) {
        ReentrantLock lock = releaseLock(key);
        // No entry means this manager never locked the key or has already fully released it.
        if(lock==null) throw new IllegalMonitorStateException();
        lock.unlock();
    }

}
