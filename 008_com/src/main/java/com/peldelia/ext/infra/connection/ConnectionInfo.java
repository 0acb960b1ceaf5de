/*
 * Holds what a data source's database metadata reports: product name and version, major version,
 * URL, driver name and user name. Each field has a plain getter and setter with no checks, so the
 * string fields stay null and majorVersion stays 0 until set.
 */
package com.peldelia.ext.infra.connection;

/**
 * What the database metadata told about a data source, read once and cached.
 */
public class ConnectionInfo {

	/**
	 * An int, so it cannot be null; 0 is also the value before any setter call.
	 */
	private int majorVersion;

	private String productName;

	private String productVersion;

	private String url;

	private String driverName;

	private String dbUserName;

	public int getMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(int majorVersion) {
		this.majorVersion = majorVersion;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDbUserName() {
		return dbUserName;
	}

	public void setDbUserName(String dbUserName) {
		this.dbUserName = dbUserName;
	}
}
