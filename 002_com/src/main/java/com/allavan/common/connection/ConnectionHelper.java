package com.allavan.common.connection;

import java.sql.Connection;

import javax.sql.DataSource;

import org.springframework.transaction.support.TransactionSynchronizationManager;

import com.allavan.infra.connection.ConnectionFactory;
import com.peldelia.ext.infra.connection.DataSourceWrapper;
import com.peldelia.ext.common.connection.datasource.DataSourceCache;

/**
 * Connections of the named data sources; a connection taken inside a transaction of the
 * transaction manager is the transaction's connection, and closing it leaves the transaction
 * to commit. A name that no data source has gives null.
 */
public class ConnectionHelper {

	public static final String DEFAULT_DATASOURCE = "default";

	public static Connection getConnection() {
		return getConnection(DEFAULT_DATASOURCE);
	}

	public static Connection getConnection(String dataSourceName) {
		DataSource dataSource = DataSourceCache.getDataSource(dataSourceName);
		if (dataSource == null) {
			return null;
		}
		if (dataSource instanceof DataSourceWrapper) {
			// the transaction manager may run on the data source under the wrapper: its connection
			// is the one of the current transaction
			DataSource target = ((DataSourceWrapper) dataSource).getTargetDataSource();
			// Spring binds a transaction's connection under the data source it runs on. Only when
			// the target has one bound is the wrapper bypassed; otherwise the wrapper is passed on
			// as is.
			if (TransactionSynchronizationManager.hasResource(target)) {
				dataSource = target;
			}
		}
		return ConnectionFactory.createConnection(dataSource);
	}
}
