/*
 * Adapts a platform data source, chosen by name, to the JDBC DataSource interface so it can be set
 * as a Spring bean property. Every connection, with or without credentials, comes from
 * ConnectionHelper by the stored name. The log writer and login timeout are not kept, and
 * unwrapping or asking for a parent logger fails with an exception.
 */
package com.allavan.spring;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

import com.allavan.common.connection.ConnectionHelper;

/**
 * A data source of the platform, named in a Spring context: connections come from the platform's
 * data source of that name (and take part in its transactions).
 */
public class DASDataSource implements DataSource {
	/**
	 * Must be set before the first getConnection; a name that no data source is registered under
	 * makes getConnection return null.
	 */
	private String dataSourceName;

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public Connection getConnection() throws SQLException {
		return ConnectionHelper.getConnection(dataSourceName);
	}

	public Connection getConnection(String username, String password) throws SQLException {
		return getConnection();
	}

	public PrintWriter getLogWriter() throws SQLException {
		return null;
	}

	public void setLogWriter(PrintWriter out) throws SQLException {
	}

	public void setLoginTimeout(int seconds) throws SQLException {
	}

	public int getLoginTimeout() throws SQLException {
		return 0;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLException("not a wrapper");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return false;
	}
}
