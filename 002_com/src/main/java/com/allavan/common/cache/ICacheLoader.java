package com.allavan.common.cache;

import java.util.Map;

/**
 * Loads the values of a cache from their source.
 */
public interface ICacheLoader<K, V> {
	void setCache(ICache<K, V> cache);

	/**
	 * Takes any Object key, unlike ICache.get, which takes K.
	 */
	V get(Object key);

	void put(K key, V value);

	V remove(Object key);

	Map<K, V> preLoad();
}
