package com.norlador.yh.memcache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Thread-safe memory cache: at most capacity entries (least recently used go first), each kept
 * for lifetime ms; null values are not stored.
 */
public class Cache<K, V>
{
	private final long lifetime;
	private final LinkedHashMap<K, Entry<V>> map;

	/**
	 * name only labels the cache for the reader.
	 */
	public Cache(String name, final int capacity, long lifetime)
	{
		this.lifetime = lifetime;
		// Access order is true, so every get moves the entry to the newest position.
		// removeEldestEntry then drops the least recently used entry once size passes capacity.
		this.map = new LinkedHashMap<K, Entry<V>>(16, 0.75f, true)
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, Entry<V>> eldest)
			{
				return size() > capacity;
			}
		};
	}

	public synchronized V get(K key)
	{
		Entry<V> e = map.get(key);
		if (e == null)
		{
			return null;
		}
		// Expiry is checked only on get. An expired entry still uses capacity until it is read or
		// evicted.
		if (System.currentTimeMillis() - e.time > lifetime)
		{
			map.remove(key);
			return null;
		}
		return e.value;
	}

	public synchronized void put(K key, V value)
	{
		if (value != null)
		{
			// put restarts the lifetime of the entry. A null value is ignored and does not remove
			// an older entry.
			map.put(key, new Entry<V>(value));
		}
	}

	private static class Entry<V>
	{
		final V value;
		final long time = System.currentTimeMillis();

		Entry(V value)
		{
			this.value = value;
		}
	}
}
