package com.allavan.common.cache;

/**
 * A named cache backed by a loader.
 */
public interface ICache<K, V> {
	String getCacheName();

	CacheProperty getCacheConfig();

	ICacheLoader<K, V> getCacheLoader();

	V get(K key);

	void put(K key, V value);

	V remove(K key);

	int size();
}
