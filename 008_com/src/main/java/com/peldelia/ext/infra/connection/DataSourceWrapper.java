/*
 * Decorates a DataSource so that the no-argument getConnection hands out a connection that has
 * been prepared and, optionally, tested. The product name is read once to decide whether the
 * database is Informix, in which case each new connection first runs a lock-mode statement. Then,
 * when retryConnectCount is positive, testConnectSql is run up to that many times, and the
 * connection is replaced after each failure. The name and encoding pair held here are copied by
 * ConnectionWrapper; every other DataSource call goes straight to the target.
 */
package com.peldelia.ext.infra.connection;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

public class DataSourceWrapper extends AbstractAttributable implements DataSource, IAttributable {

	private DataSource targetDataSource;

	private String testConnectSql;

	/**
	 * The default -1, like any value of 0 or below, skips the test loop entirely, so
	 * testConnectSql is then never run.
	 */
	private int retryConnectCount = -1;

	private String dataSourceName;

	public DataSourceWrapper(DataSource targetDataSource, String dsName) {
		this.targetDataSource = targetDataSource;
		this.dataSourceName = dsName;
	}

	public Connection getConnection() throws SQLException {
		return getAvailableConnectionIfNecessary();
	}

	/**
	 * Skips the Informix setup and the test loop; the target's connection is returned as is.
	 */
	public Connection getConnection(String username, String password) throws SQLException {
		return this.targetDataSource.getConnection(username, password);
	}

	public PrintWriter getLogWriter() throws SQLException {
		return this.targetDataSource.getLogWriter();
	}

	public int getLoginTimeout() throws SQLException {
		return this.targetDataSource.getLoginTimeout();
	}

	public void setLogWriter(PrintWriter out) throws SQLException {
		this.targetDataSource.setLogWriter(out);
	}

	public void setLoginTimeout(int seconds) throws SQLException {
		this.targetDataSource.setLoginTimeout(seconds);
	}

	public int getRetryConnectCount() {
		return retryConnectCount;
	}

	public void setRetryConnectCount(int retryConnectCount) {
		this.retryConnectCount = retryConnectCount;
	}

	public String getTestConnectSql() {
		return testConnectSql;
	}

	public void setTestConnectSql(String testConnectSql) {
		this.testConnectSql = testConnectSql;
	}

	public DataSource getTargetDataSource() {
		return targetDataSource;
	}

	/**
	 * Stays null if reading the product name fails, so the check is repeated on the next
	 * connection until it succeeds.
	 */
	private Boolean isInformix = null;

	/**
	 * 在获取数据库连接时增加重连功能
	 */
	private Connection getAvailableConnectionIfNecessary() throws SQLException {
		Connection targetConnection = targetDataSource.getConnection();

		// 设定informix的锁等待时间。
		if (isInformix == null) {
			try {
				String databaseName = targetConnection.getMetaData().getDatabaseProductName().toLowerCase();
				if (databaseName.contains("informix")) {
					isInformix = Boolean.TRUE;
				} else {
					isInformix = Boolean.FALSE;
				}
			} catch (Throwable e) {
				// do nothing
			}
		}
		if (isInformix == Boolean.TRUE) {
			Statement stmt = null;
			try {
				stmt = targetConnection.createStatement();
				stmt.execute("SET LOCK MODE TO WAIT 10");
			} catch (Throwable t) {
				// On failure the connection is closed before the rethrow, so the caller never
				// receives a connection whose lock mode was not set.
				closeStatement(stmt);
				closeConnection(targetConnection);
				throw t;
			} finally {
				closeStatement(stmt);
			}
		}

		// Example with 3: a failed first attempt closes the connection, records "retry count 3"
		// and drops to 2. The second attempt fetches a new connection, and if the query runs, that
		// connection is returned. Three failures throw a RuntimeException whose cause lists all
		// three messages.
		int count = retryConnectCount;
		if (count > 0) {
			StringBuffer exception = new StringBuffer();
			boolean available = false;
			while (count > 0 && !available) {
				Statement stmt = null;
				ResultSet rs = null;
				try {
					// 若没连接，可能是上一步关闭成功，重连不上。
					targetConnection = (targetConnection == null ? targetDataSource.getConnection() : targetConnection);
					stmt = targetConnection.createStatement();
					// This only tests that the query can run; rows are never read.
					rs = stmt.executeQuery(testConnectSql);

					available = true;
				} catch (Throwable t) {
					closeResultSet(rs);
					closeStatement(stmt);
					closeConnection(targetConnection);
					targetConnection = null;
					exception.append("\n\t retry count " + count + " exception: " + t);
				} finally {
					// On success the statement and result set are closed but the connection is
					// kept; on failure the catch has already closed all three.
					if (available) {
						closeResultSet(rs);
						closeStatement(stmt);
					}
				}
				count--;
			}
			if (!available) {
				throw new RuntimeException("cannot get a available connection!", new RuntimeException(exception.toString()));
			} else {
				return targetConnection;
			}
		}
		return targetConnection;
	}

	private void closeResultSet(ResultSet rs) {

		if (rs != null)
			try {
				rs.close();
			} catch (Exception e) {
			}
	}

	private void closeStatement(Statement stmt) {

		if (stmt != null)
			try {
				stmt.close();
			} catch (Exception e) {
			}
	}

	private void closeConnection(Connection conn) {

		if (conn != null)
			try {
				conn.close();
			} catch (Exception e) {
			}
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * 驱动程序编码
	 */
	private String driverEncoding;

	public String getDriverEncoding() {
		return driverEncoding;
	}

	public void setDriverEncoding(String jvmEncoding) {
		this.driverEncoding = jvmEncoding;
	}

	/**
	 * 数据库自身编码
	 */
	private String dbEncoding;

	public String getDbEncoding() {
		return dbEncoding;
	}

	public void setDbEncoding(String dbEncoding) {
		this.dbEncoding = dbEncoding;
	}

	public boolean isNeedCharsetTransform() {

		// Blank values count as unset, but the comparison uses the untrimmed strings and is
		// case-sensitive. So "UTF-8" against "utf-8" yields true, while a null or blank value on
		// either side yields false.
		if (dbEncoding != null && driverEncoding != null && dbEncoding.trim().length() != 0 && driverEncoding.trim().length() != 0) {
			if (!(driverEncoding.equals(dbEncoding))) {
				return true;
			}
		}
		return false;
	}

	// JDBC 4 methods: delegate to the target

	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		return this.targetDataSource.getParentLogger();
	}

	public <T> T unwrap(Class<T> arg0) throws SQLException {
		if (arg0.isInstance(this)) {
			return arg0.cast(this);
		}
		if (arg0.isInstance(this.targetDataSource)) {
			return arg0.cast(this.targetDataSource);
		}
		return this.targetDataSource.unwrap(arg0);
	}

	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return arg0.isInstance(this) || arg0.isInstance(this.targetDataSource) || this.targetDataSource.isWrapperFor(arg0);
	}

}
