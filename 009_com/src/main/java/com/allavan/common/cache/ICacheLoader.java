package com.allavan.common.cache;

import java.util.Map;

/**
 * Reads and writes the data behind a cache.
 */
public interface ICacheLoader<K, V> {

	public V get(Object key);

	public void put(K key, V value);

	public V remove(Object key);

	/**
	 * All the data, put into the cache when it is preloaded.
	 */
	public Map<K, V> preLoad();

	public void setCache(ICache<K, V> cache);
}
