/*
 * Holds cache entries in an insertion-ordered map keyed by the string form of each key, so Integer
 * 1 and "1" share one entry. When a loader is set, get, put and remove go through it, and the
 * loader is given this cache to fill and read the entries; without one they act on the map
 * directly. Changes made with notify set are reported to the registered listeners, synchronously
 * and while the cache lock is held.
 */
package com.peldelia.ext.common.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.allavan.common.cache.CacheProperty;
import com.allavan.common.cache.ICache;
import com.allavan.common.cache.ICacheLoader;

/**
 * In-memory cache keyed by key strings; reads go through the cache loader, which fills and
 * consults the entries (getValue, putValue, removeValue).
 */
public abstract class AbstractCache<K, V> implements ICache<K, V> {

	private final CacheProperty cacheConfig;

	/**
	 * Optional; when null the cache works on its own entries only.
	 */
	private ICacheLoader<K, V> cacheLoader;

	private final Map<String, Object> entries = new LinkedHashMap<String, Object>();

	private final List<CacheDataModificationListener<K, V>> listeners = new ArrayList<CacheDataModificationListener<K, V>>();

	protected AbstractCache(CacheProperty cacheConfig) {
		this.cacheConfig = cacheConfig;
	}

	public String getCacheName() {
		return cacheConfig.getCacheName();
	}

	public CacheProperty getCacheConfig() {
		return cacheConfig;
	}

	public ICacheLoader<K, V> getCacheLoader() {
		return cacheLoader;
	}

	public void setCacheLoader(ICacheLoader<K, V> cacheLoader) {
		this.cacheLoader = cacheLoader;
		if (cacheLoader != null) {
			// Gives the loader its reference to this cache.
			cacheLoader.setCache(this);
		}
	}

	@SuppressWarnings("unchecked")
	public V get(K key) {
		if (cacheLoader != null) {
			return cacheLoader.get(key);
		}
		return (V) getValue(String.valueOf(key));
	}

	public void put(K key, V value) {
		if (cacheLoader != null) {
			cacheLoader.put(key, value);
		} else {
			putValue(String.valueOf(key), value, true);
		}
	}

	@SuppressWarnings("unchecked")
	public V remove(K key) {
		if (cacheLoader != null) {
			V value = cacheLoader.remove(key);
			// a loader that keeps no reference to the cache leaves its entry here
			synchronized (this) {
				if (entries.containsKey(String.valueOf(key))) {
					removeValue(String.valueOf(key), true);
				}
			}
			return value;
		}
		// Returns null when the key is absent; listeners still get a REMOVE_DATA event with a null
		// value.
		return (V) removeValue(String.valueOf(key), true);
	}

	public synchronized int size() {
		return entries.size();
	}

	public synchronized boolean isEmpty() {
		return entries.isEmpty();
	}

	public synchronized Object getValue(String key) {
		return entries.get(key);
	}

	/**
	 * @param notify whether the change comes from a caller (true) or from loading (false)
	 */
	public synchronized void putValue(String key, Object value, boolean notify) {
		entries.put(key, value);
		if (notify) {
			// The event map holds the string key, not the caller's original key object.
			fire(Collections.singletonMap(key, value), CacheDataModifiedEvent.ModificationType.PUT_DATA);
		}
	}

	public synchronized Object removeValue(String key, boolean notify) {
		Object value = entries.remove(key);
		if (notify) {
			fire(Collections.singletonMap(key, value), CacheDataModifiedEvent.ModificationType.REMOVE_DATA);
		}
		return value;
	}

	public synchronized void putMap(Map<?, ?> map, boolean notify) {
		if (map == null) {
			return;
		}
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			// Keys are stored as strings, but the PUT_MAP event carries the caller's map with its
			// original keys.
			entries.put(String.valueOf(entry.getKey()), entry.getValue());
		}
		if (notify) {
			fire(map, CacheDataModifiedEvent.ModificationType.PUT_MAP);
		}
	}

	/**
	 * The listener is told of the changes made with notify set.
	 */
	public synchronized void addModificationListener(CacheDataModificationListener<K, V> listener) {
		listeners.add(listener);
	}

	@SuppressWarnings("unchecked")
	private void fire(Map<?, ?> data, CacheDataModifiedEvent.ModificationType type) {
		CacheDataModifiedEvent<K, V> event = new CacheDataModifiedEvent<K, V>((Map<K, V>) data, type);
		for (CacheDataModificationListener<K, V> listener : listeners) {
			listener.onModification(event);
		}
	}

	public synchronized void removeAll(boolean notify) {
		// Copied before clearing so each removed entry can still be reported; one REMOVE_DATA
		// event fires per entry, in insertion order.
		Map<String, Object> removed = new LinkedHashMap<String, Object>(entries);
		entries.clear();
		if (notify) {
			for (Map.Entry<String, Object> entry : removed.entrySet()) {
				fire(Collections.singletonMap(entry.getKey(), entry.getValue()), CacheDataModifiedEvent.ModificationType.REMOVE_DATA);
			}
		}
	}

	/**
	 * Fills the cache with everything the loader preloads.
	 */
	public void doPreLoad() {
		if (cacheLoader != null) {
			// Preloaded data is stored without notify, so listeners see no events for it.
			putMap(cacheLoader.preLoad(), false);
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized Set<K> getAllKey() {
		// A snapshot of the stored key strings; later changes to the cache don't show in it.
		return (Set<K>) new java.util.LinkedHashSet<String>(entries.keySet());
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> getAllValues() {
		// A snapshot of the values in insertion order.
		return new ArrayList<T>((java.util.Collection<T>) entries.values());
	}
}
