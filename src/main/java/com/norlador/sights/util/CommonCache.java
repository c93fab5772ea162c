/*
 * Three-level cache: a hard map of up to ten recently used values, a soft-reference map for values
 * pushed out of it, and an optional file store under a disk path. addvalueToCache writes to the
 * hard map and, if a disk path was given, to a file. getvalueFromCache checks the hard map, then
 * the soft map, then the file, and puts disk hits back into the hard map. resetPurgeTimer
 * schedules clearCache, which empties both memory levels but leaves files in place.
 */
package com.norlador.sights.util;

import android.app.Application;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonCache<K, V> {
	// Soft cache for values kicked out of hard cache
	private final ConcurrentHashMap<K, SoftReference<V>> sSoftvalueCache;

	// Hard cache, with a fixed maximum capacity and a life duration
	private final HashMap<K, V> sHardvalueCache;

	private static final int HARD_CACHE_CAPACITY = 10;

	private static final int DELAY_BEFORE_PURGE = 10 * 1000; // in milliseconds

	/**
	 * new Handler() binds to the Looper of the constructing thread, so that thread needs one, and
	 * purges run on it.
	 */
	private final Handler purgeHandler = new Handler();

	private final Runnable purger = new Runnable() {
		public void run() {
			clearCache();
		}
	};

	private String diskCachePath;
	private Application app;
	private FileHelper fileHelp;
	private ObjectConvert convert = new ObjectConvert();

	public CommonCache() {
		sSoftvalueCache = new ConcurrentHashMap<K, SoftReference<V>>(HARD_CACHE_CAPACITY / 2);
		@SuppressWarnings("serial")
		final LinkedHashMap<K, V> mapObj = new LinkedHashMap<K, V>(HARD_CACHE_CAPACITY / 2, 0.75f, true) {
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				boolean evict = false;
				if (size() > HARD_CACHE_CAPACITY) {
					sSoftvalueCache.put(eldest.getKey(), new SoftReference<V>(eldest.getValue()));
					evict = true;
				}
				return evict;
			}
		};
		sHardvalueCache = mapObj;
	}

	/**
	 * Files are used only when this constructor supplies a path, and the directory is created only
	 * when ifSdCardAble returns true.
	 */
	public CommonCache(String diskpath, Application app) {
		sSoftvalueCache = new ConcurrentHashMap<K, SoftReference<V>>(HARD_CACHE_CAPACITY / 2);
		@SuppressWarnings("serial")
		final LinkedHashMap<K, V> mapObj = new LinkedHashMap<K, V>(HARD_CACHE_CAPACITY / 2, 0.75f, true) {
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				boolean evict = false;
				if (size() > HARD_CACHE_CAPACITY) {
					sSoftvalueCache.put(eldest.getKey(), new SoftReference<V>(eldest.getValue()));
					evict = true;
				}
				return evict;
			}
		};
		sHardvalueCache = mapObj;
		this.diskCachePath = diskpath;
		this.app = app;

		fileHelp = new FileHelper(this.app.getApplicationContext());
		if (fileHelp.ifSdCardAble()) {
			fileHelp.mkdir("", diskpath);
		}
	}

	public void addvalueToCache(K key, V value) {
		// Null values are never stored, so a null from getvalueFromCache always means a miss.
		if (value != null) {
			// Add to memory cache
			synchronized (sHardvalueCache) {
				sHardvalueCache.put(key, value);

				if (diskCachePath != null) {
					// file cache
					try {
						String path = getSubPath(key);
						fileHelp.writeObjectToFile(fileHelp.ifSdCardAble(), path, convert.covertTo(value), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}
	}

	private String getSubPath(K key) {
		String subpath;
		if (!fileHelp.ifSdCardAble()) {
			// The file name is the key's hashCode. Every "-" in the whole path becomes "N", so
			// with path "img" and hash -42 the SD branch gives "img/N42".
			subpath = diskCachePath + key.hashCode();
		} else {
			subpath = diskCachePath + "/" + key.hashCode();
		}
		subpath = subpath.replaceAll("-", "N");
		return subpath;
	}

	public V getvalueFromCache(K key) {
		// First try the hard reference cache
		synchronized (sHardvalueCache) {
			final V value = sHardvalueCache.get(key);
			if (value != null) {
				// Value found in hard cache
				// Move element to the most recently used position, so that it is removed last
				sHardvalueCache.remove(key);
				sHardvalueCache.put(key, value);
				return value;
			}
		}

		// Then try the soft reference cache
		SoftReference<V> valueReference = sSoftvalueCache.get(key);
		if (valueReference != null) {
			final V value = valueReference.get();
			if (value != null) {
				// Value found in soft cache
				return value;
			} else {
				// Soft reference has been Garbage Collected
				sSoftvalueCache.remove(key);
			}
		}
		synchronized (sHardvalueCache) {
			if (diskCachePath != null) {
				try {// Finally try the disk cache
					String path = getSubPath(key);
					// Any failure, such as a missing file or a failed conversion, falls through to
					// the null return. A hit is put into the hard map and may push out the eldest
					// entry.
					V value = (V) convert.recoverTo(fileHelp.readObjectFromFile(fileHelp.ifSdCardAble(), path));
					sHardvalueCache.remove(key);
					sHardvalueCache.put(key, value);
					return value;
				} catch (Exception e) {
				}
			}
			return null;
		}

	}

	/**
	 * Neither files nor a pending purge are affected by this call.
	 */
	public void clearCache() {
		sHardvalueCache.clear();
		sSoftvalueCache.clear();

	}

	public void clearDiskCache() {
		if (diskCachePath != null) {
			fileHelp.deleteAllFile(fileHelp.ifSdCardAble(), diskCachePath);
		}
	}

	public void resetPurgeTimer() {
		// Removing the pending callback first means repeated calls postpone the purge, so it runs
		// ten seconds after the last call.
		purgeHandler.removeCallbacks(purger);
		purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
	}

}
