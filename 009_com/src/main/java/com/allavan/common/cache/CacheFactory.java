/*
 * Keeps one lazily built cache for each name listed in cache-config.properties. The constructor
 * merges every such file on the class path into one Properties, where a later file overrides the
 * same key from an earlier one. findCache then builds an anonymous AbstractCache for a configured
 * name and attaches a loader made by reflection when one is named. It remembers the cache, so
 * later lookups of that name get the same instance.
 */
package com.allavan.common.cache;

import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.ext.common.cache.AbstractCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The caches named in META-INF/cache-config.properties (cache name = class of its loader), each
 * made on its first lookup.
 */
public class CacheFactory {

	public static final String CONFIG = "META-INF/cache-config.properties";

	private static final CacheFactory instance = new CacheFactory();

	private final Properties config = new Properties();

	private final Map<String, ICache<?, ?>> caches = new HashMap<String, ICache<?, ?>>();

	private CacheFactory() {
		try {
			Enumeration<URL> urls = CacheFactory.class.getClassLoader().getResources(CONFIG);
			while (urls.hasMoreElements()) {
				InputStream in = urls.nextElement().openStream();
				try {
					config.load(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			throw new EOSRuntimeException(e);
		}
	}

	public static CacheFactory getInstance() {
		return instance;
	}

	/**
	 * The cache of that name, or null when none is configured.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <K, V> ICache<K, V> findCache(String name) {
		ICache<K, V> cache = (ICache<K, V>) caches.get(name);
		// A name absent from the config yields null and nothing is stored, so each such lookup
		// checks again.
		if (cache == null && config.containsKey(name)) {
			CacheProperty property = new CacheProperty();
			property.setCacheName(name);
			AbstractCache<K, V> newCache = new AbstractCache<K, V>(property) {
			};
			String loader = config.getProperty(name).trim();
			// An empty value, as in "orders=", gives a cache without a loader.
			if (loader.length() > 0) {
				try {
					newCache.setCacheLoader((ICacheLoader<K, V>) Class.forName(loader).newInstance());
				} catch (Exception e) {
					throw new EOSRuntimeException(e);
				}
			}
			caches.put(name, newCache);
			cache = newCache;
		}
		return cache;
	}
}
