package com.allavan.system.config;

import java.io.Serializable;
import java.util.List;

/**
 * The drivers supported for one database type.
 */
public interface IDBSupportInfo extends Serializable {
	String getDbType();

	List<IDBDriverInfo> getSupportedDrivers();

	/**
	 * Looks up one of the supported drivers by its driver name.
	 */
	IDBDriverInfo getSupportedDriver(String driverName);

	boolean isSupportedVersion(String version);
}
