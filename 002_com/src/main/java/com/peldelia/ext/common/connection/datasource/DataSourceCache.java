/*
 * Keeps named data sources in a registration-ordered static map, with all access under the class
 * lock. A lookup of "default" with nothing registered under that name, or a listing of an empty
 * map, falls back to the transaction manager's data source.
 */
package com.peldelia.ext.common.connection.datasource;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.TransactionManagerFactory;
import com.peldelia.common.transaction.impl.datasource.DataSourceTransactionManager;
import com.peldelia.ext.infra.connection.DataSourceWrapper;

/**
 * The named data sources of the application. When no "default" data source is registered, the
 * data source of the configured transaction manager serves as "default", so DAS connections take
 * part in its transactions.
 */
public class DataSourceCache {

	private static final Map<String, DataSource> DATA_SOURCES = new LinkedHashMap<String, DataSource>();

	public static synchronized void putDataSource(String name, DataSource dataSource) {
		DATA_SOURCES.put(name, dataSource);
	}

	public static synchronized DataSource removeDataSource(String name) {
		return DATA_SOURCES.remove(name);
	}

	public static synchronized DataSource getDataSource(String name) {
		DataSource dataSource = DATA_SOURCES.get(name);
		// Only the name "default" falls back; any other missing name gives null.
		if (dataSource == null && "default".equals(name)) {
			dataSource = getTransactionDataSource();
		}
		return dataSource;
	}

	public static synchronized DataSource[] toDataSourceArray() {
		if (DATA_SOURCES.isEmpty()) {
			DataSource dataSource = getTransactionDataSource();
			// With nothing registered and no usable transaction data source, the array is empty,
			// never null.
			return dataSource == null ? new DataSource[0] : new DataSource[] { dataSource };
		}
		return DATA_SOURCES.values().toArray(new DataSource[DATA_SOURCES.size()]);
	}

	private static DataSource getTransactionDataSource() {
		ITransactionManager manager = TransactionManagerFactory.getTransactionManager();
		if (!(manager instanceof DataSourceTransactionManager)) {
			return null;
		}
		DataSource dataSource = ((DataSourceTransactionManager) manager).getDataSource();
		// A null or already wrapped data source is returned without being registered.
		if (dataSource == null || dataSource instanceof DataSourceWrapper) {
			return dataSource;
		}
		DataSourceWrapper wrapper = new DataSourceWrapper(dataSource, "default");
		// Registered so later lookups find the wrapper in the map instead of wrapping again; this
		// runs under the lock of the calling method.
		DATA_SOURCES.put("default", wrapper);
		return wrapper;
	}
}
