/*
 * A serializable holder of one cache's settings, which here is only its name.
 */
package com.allavan.common.cache;

import java.io.Serializable;

/**
 * Configuration of one cache.
 */
public class CacheProperty implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cacheName;

	public String getCacheName() {
		return cacheName;
	}

	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}
}
