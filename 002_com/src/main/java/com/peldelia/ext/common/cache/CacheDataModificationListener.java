package com.peldelia.ext.common.cache;

/**
 * Told of each change of a cache's data.
 */
public interface CacheDataModificationListener<K, V> {

	/**
	 * Called inside the cache's lock, on the thread that made the change.
	 */
	public void onModification(CacheDataModifiedEvent<K, V> event);
}
