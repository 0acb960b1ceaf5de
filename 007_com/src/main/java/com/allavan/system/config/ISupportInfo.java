/*
 * Lists supported databases by type and answers whether a type, or a version of a type, is
 * supported.
 */
package com.allavan.system.config;

import java.io.Serializable;

/**
 * The supported databases.
 */
public interface ISupportInfo extends Serializable {
	IDBSupportInfo[] getSupportedDBInfos();

	IDBSupportInfo getSupportedDBInfo(String dbType);

	boolean isSupportedDBType(String dbType);

	boolean isSupportedDBVersion(String dbType, String version);
}
