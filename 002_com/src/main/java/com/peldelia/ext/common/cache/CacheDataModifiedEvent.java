package com.peldelia.ext.common.cache;

import java.util.Map;

/**
 * A change of a cache's data: one entry put or removed, or a whole map put.
 */
public class CacheDataModifiedEvent<K, V> {

	public enum ModificationType {
		/**
		 * PUT_DATA and REMOVE_DATA carry a one-entry map. PUT_MAP carries the caller's whole map.
		 */
		PUT_DATA, REMOVE_DATA, PUT_MAP
	}

	private final Map<K, V> cacheData;

	private final ModificationType modificationType;

	public CacheDataModifiedEvent(Map<K, V> cacheData, ModificationType modificationType) {
		this.cacheData = cacheData;
		this.modificationType = modificationType;
	}

	/**
	 * The map as passed by the cache. A removed key may map to null.
	 */
	public Map<K, V> getCacheData() {
		return cacheData;
	}

	public ModificationType getModificationType() {
		return modificationType;
	}
}
