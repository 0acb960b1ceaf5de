/*
 * Cache configuration that adds, to the common CacheProperty settings, the name of a data source
 * and the qualified name of a data entity, both plain fields with getters and setters.
 */
package com.peldelia.ext.common.cache;

import com.allavan.common.cache.CacheProperty;

/**
 * Configuration of a cache of the rows of one data entity.
 */
public class DataEntityCacheProperty extends CacheProperty {
	private static final long serialVersionUID = 1L;

	private String dataSourceName;

	private String dataEntityQName;

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getDataEntityQName() {
		return dataEntityQName;
	}

	public void setDataEntityQName(String dataEntityQName) {
		this.dataEntityQName = dataEntityQName;
	}
}
