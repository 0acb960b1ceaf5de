package com.allavan.system.config;

import java.io.Serializable;
import java.util.List;

/**
 * A JDBC driver that is supported for a database type.
 */
public interface IDBDriverInfo extends Serializable {
	String getName();

	String getDriverName();

	String getUrl();

	List<String> getSuitedVersions();

	/**
	 * Whether this driver supports the given database version.
	 */
	boolean isSupportedVersion(String version);
}
