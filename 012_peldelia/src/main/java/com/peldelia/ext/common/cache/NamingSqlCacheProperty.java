package com.peldelia.ext.common.cache;

import com.allavan.common.cache.CacheProperty;

/**
 * Configuration of a cache loaded by named SQL: the statement loading one row by key, the one
 * loading all rows, and the key property names (comma separated).
 */
public class NamingSqlCacheProperty extends CacheProperty {
	private static final long serialVersionUID = 1L;

	/**
	 * The name of the data source the SQL runs on, e.g. "default".
	 */
	private String dataSourceName;
	private String loadOneSqlID;
	private String loadAllSqlID;
	/**
	 * Kept as one string, e.g. "empId" or "a,b"; nothing here splits it on commas.
	 */
	private String primaryKeys;

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getLoadOneSqlID() {
		return loadOneSqlID;
	}

	public void setLoadOneSqlID(String loadOneSqlID) {
		this.loadOneSqlID = loadOneSqlID;
	}

	public String getLoadAllSqlID() {
		return loadAllSqlID;
	}

	public void setLoadAllSqlID(String loadAllSqlID) {
		this.loadAllSqlID = loadAllSqlID;
	}

	public String getPrimaryKeys() {
		return primaryKeys;
	}

	public void setPrimaryKeys(String primaryKeys) {
		this.primaryKeys = primaryKeys;
	}
}
