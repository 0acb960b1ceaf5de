package com.peldelia.ext.common.cache;

import java.util.Map;
import java.util.Set;

import com.allavan.common.cache.ICacheLoader;

/**
 * A cache loader that also keeps the cache's own entries (by key string) up to date.
 */
public interface IDispatchCacheLoader<K, V> extends ICacheLoader<K, V> {
	/**
	 * Keys as K. The cache itself stores them as strings.
	 */
	Set<K> keySet();

	void putAll(Map<K, V> map);
}
