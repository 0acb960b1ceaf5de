/*
 * Wraps a JDBC connection taken from a data source. Every Connection call is forwarded to the
 * target connection, and any SQLException it raises is first reported to the synchronization
 * manager through SynchronizationHelper and then rethrown unchanged. Statements, prepared and
 * callable statements and database metadata come back wrapped around this object, and the prepared
 * and callable wrappers also receive the SQL text. The constructor copies naming and encoding
 * settings from a DataSourceWrapper and then signals creation. close releases the target through
 * Spring's DataSourceUtils and then signals closing. Product name, version and URL are read from
 * metadata once and kept in ConnectionInfoCache under this wrapper.
 */
package com.peldelia.ext.infra.connection;

import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLXML;
import java.sql.Struct;
import java.util.Properties;
import java.util.concurrent.Executor;
import com.allavan.infra.connection.ISynchronizationManager;
import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.infra.connection.impl.ConnectionInfoCache;
import com.peldelia.infra.connection.impl.IDGenerator;
import com.peldelia.infra.connection.impl.SynchronizationHelper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

public class ConnectionWrapper extends AbstractAttributable implements Connection, IAttributable {

	/**
	 * Every JDBC call is forwarded here; code that works on getTargetConnection directly bypasses
	 * the exception notifications.
	 */
	private Connection targetConnection;

	/**
	 * Receives the create, close and exception signals; the constructor also asks it once whether
	 * an id is needed.
	 */
	private ISynchronizationManager synchronizationManager;

	/**
	 * Filled only when the data source is a DataSourceWrapper; for any other data source it stays
	 * null unless setDataSourceName is called.
	 */
	private String dataSourceName;

	private String driverEncoding;

	private String dbEncoding;

	/**
	 * Taken once at construction, so changing the DataSourceWrapper's encodings later does not
	 * update this flag for connections already wrapped.
	 */
	private boolean needCharsetTransform;

	/**
	 * Passed back to DataSourceUtils on close, so it must be the data source the target connection
	 * came from.
	 */
	private DataSource dataSource;

	/**
	 * Null when the manager had no connection synchronizations at construction time, unless setId
	 * assigns one later.
	 */
	private String id;

	/**
	 * Starts true; nothing in this class reads it beyond the getter and setter.
	 */
	private boolean isEnableEngineLogger =  true;

	public ConnectionWrapper(DataSource dataSource, Connection targetConnection,
			ISynchronizationManager synchronizationManager) {
		// All fields are set before onConnectionCreate runs at the end, so synchronizations
		// notified there already see the id, name and encodings.
		this.dataSource = dataSource;
		this.targetConnection = targetConnection;
		this.synchronizationManager = synchronizationManager;

		// An id is generated only for a manager that has connection synchronizations; otherwise
		// getId returns null.
		if (synchronizationManager.hasConnectionSynchronizations()) {
			this.id = IDGenerator.createID();
		}

		// The settings are copied now rather than looked up later; a plain DataSource leaves name
		// and encodings null and needCharsetTransform false.
		if (dataSource instanceof DataSourceWrapper) {
			DataSourceWrapper dsWrapper = (DataSourceWrapper) dataSource;
			this.dataSourceName = dsWrapper.getDataSourceName();
			this.driverEncoding = dsWrapper.getDriverEncoding();
			this.dbEncoding = dsWrapper.getDbEncoding();
			this.needCharsetTransform = dsWrapper.isNeedCharsetTransform();
		}

		SynchronizationHelper.onConnectionCreate(this.synchronizationManager, this);

	}

	/**
	 * Like each delegating method below, it forwards to the target. On SQLException it calls
	 * onConnectionException and then rethrows the same exception object, so callers still see the
	 * driver's original error and state.
	 */
	public void clearWarnings() throws SQLException {
		try {
			this.targetConnection.clearWarnings();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	/**
	 * The target is handed to DataSourceUtils.releaseConnection instead of being closed directly,
	 * so a connection bound to a Spring-managed transaction stays open until that transaction
	 * ends. onConnectionClose is signalled after the release, and no exception notification is
	 * sent from here.
	 */
	public void close() throws SQLException {
		DataSourceUtils.releaseConnection(this.targetConnection, this.dataSource);
		SynchronizationHelper.onConnectionClose(synchronizationManager, this);
	}

	public void commit() throws SQLException {
		try {
			this.targetConnection.commit();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	/**
	 * The raw statement is wrapped with this connection wrapper, so statements created here stay
	 * tied to it; if the target call fails, no wrapper is created.
	 */
	public Statement createStatement() throws SQLException {
		try {
			Statement statement = this.targetConnection.createStatement();
			return new StatementWrapper(this, statement);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		try {
			Statement statement = this.targetConnection.createStatement(resultSetType, resultSetConcurrency);
			return new StatementWrapper(this, statement);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		try {
			Statement statement = this.targetConnection.createStatement(resultSetType, resultSetConcurrency,
					resultSetHoldability);
			return new StatementWrapper(this, statement);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public boolean getAutoCommit() throws SQLException {
		try {
			return this.targetConnection.getAutoCommit();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public String getCatalog() throws SQLException {
		try {
			return this.targetConnection.getCatalog();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public int getHoldability() throws SQLException {
		try {
			return this.targetConnection.getHoldability();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	/**
	 * Metadata is wrapped as well, with this wrapper as its owner; getConnectionInfo bypasses this
	 * and reads the target's metadata directly.
	 */
	public DatabaseMetaData getMetaData() throws SQLException {
		try {
			return new DatabaseMetaDataWrapper(this, this.targetConnection.getMetaData());
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public int getTransactionIsolation() throws SQLException {
		try {
			return this.targetConnection.getTransactionIsolation();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		try {
			return this.targetConnection.getTypeMap();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public SQLWarning getWarnings() throws SQLException {
		try {
			return this.targetConnection.getWarnings();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public boolean isClosed() throws SQLException {
		try {
			return this.targetConnection.isClosed();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public boolean isReadOnly() throws SQLException {
		try {
			return this.targetConnection.isReadOnly();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public String nativeSQL(String sql) throws SQLException {
		try {
			return this.targetConnection.nativeSQL(sql);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	/**
	 * The callable wrapper receives the SQL text along with the statement; result set type,
	 * concurrency and holdability in the overloads below go only to the target.
	 */
	public CallableStatement prepareCall(String sql) throws SQLException {
		try {
			CallableStatement targetCallableStatement = this.targetConnection.prepareCall(sql);
			return new CallableStatementWrapper(this, targetCallableStatement, sql);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		try {
			CallableStatement targetCallableStatement = this.targetConnection.prepareCall(sql, resultSetType,
					resultSetConcurrency);
			return new CallableStatementWrapper(this, targetCallableStatement, sql);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		try {
			CallableStatement targetCallableStatement = this.targetConnection.prepareCall(sql, resultSetType,
					resultSetConcurrency, resultSetHoldability);
			return new CallableStatementWrapper(this, targetCallableStatement, sql);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	/**
	 * The prepared wrapper keeps the SQL text; in every overload the extra arguments
	 * (generated-key flag, column indexes or names, result set options) affect only the target
	 * call.
	 */
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		try {
			PreparedStatement targetPreparedStatement = this.targetConnection.prepareStatement(sql);
			return new PreparedStatementWrapper(this, targetPreparedStatement, sql);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		try {
			PreparedStatement targetPreparedStatement = this.targetConnection.prepareStatement(sql, autoGeneratedKeys);
			return new PreparedStatementWrapper(this, targetPreparedStatement, sql);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		try {
			PreparedStatement targetPreparedStatement = this.targetConnection.prepareStatement(sql, columnIndexes);
			return new PreparedStatementWrapper(this, targetPreparedStatement, sql);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		try {
			PreparedStatement targetPreparedStatement = this.targetConnection.prepareStatement(sql, columnNames);
			return new PreparedStatementWrapper(this, targetPreparedStatement, sql);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		try {
			PreparedStatement targetPreparedStatement = this.targetConnection.prepareStatement(sql, resultSetType,
					resultSetConcurrency);
			return new PreparedStatementWrapper(this, targetPreparedStatement, sql);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		try {
			PreparedStatement targetPreparedStatement = this.targetConnection.prepareStatement(sql, resultSetType,
					resultSetConcurrency, resultSetHoldability);
			return new PreparedStatementWrapper(this, targetPreparedStatement, sql);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		try {
			this.targetConnection.releaseSavepoint(savepoint);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void rollback() throws SQLException {
		try {
			this.targetConnection.rollback();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		try {
			this.targetConnection.rollback(savepoint);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		try {
			this.targetConnection.setAutoCommit(autoCommit);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void setCatalog(String catalog) throws SQLException {
		try {
			this.targetConnection.setCatalog(catalog);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void setHoldability(int holdability) throws SQLException {
		try {
			this.targetConnection.setHoldability(holdability);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		try {
			this.targetConnection.setReadOnly(readOnly);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	/**
	 * Savepoints are returned as the target created them, so passing one back to rollback or
	 * releaseSavepoint on this wrapper reaches the same driver object.
	 */
	public Savepoint setSavepoint() throws SQLException {
		try {
			return this.targetConnection.setSavepoint();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		try {
			return this.targetConnection.setSavepoint(name);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void setTransactionIsolation(int level) throws SQLException {
		try {
			this.targetConnection.setTransactionIsolation(level);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void setTypeMap(Map<String, Class<?>> type) throws SQLException {
		try {
			this.targetConnection.setTypeMap(type);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	/**
	 * Returns the data source given to the constructor, which may be a DataSourceWrapper or a
	 * plain data source.
	 */
	public DataSource getDataSource() {
		return this.dataSource;
	}

	protected ISynchronizationManager getSynchronizationManager() {
		return synchronizationManager;
	}

	/**
	 * Calls made on the returned connection skip the wrapping and exception notification this
	 * class adds.
	 */
	public Connection getTargetConnection() {
		return this.targetConnection;
	}

	/**
	 * Used only to record, at debug level, a failed driver lookup in getConnectionInfo.
	 */
	private static Logger log = LogFactory.getLogger(ConnectionWrapper.class);

	/**
	 * 缓存连接的一些信息，避免重复获取
	 */
	public ConnectionInfo getConnectionInfo() {

		// The cache is keyed by this wrapper; a null result means nothing has been stored yet, so
		// the metadata is read and a new entry is built.
		ConnectionInfo result = ConnectionInfoCache.getConnectionInfo(this);

		if (result == null) {
			result = new ConnectionInfo();
			try {
				// Metadata comes straight from the target, so a failure here is not sent to
				// onConnectionException. Such a failure jumps to the outer catch, and the method
				// returns the empty ConnectionInfo without caching it, so the next call tries
				// again.
				DatabaseMetaData metaData = targetConnection.getMetaData();
				String productName = metaData.getDatabaseProductName();

				// Stays 0 when the driver cannot report a major version and the product name lacks
				// "oracle". The check lowercases the name first, so "Oracle" or "ORACLE" anywhere
				// in it selects the fallback.
				int majorVersion = 0;
				try {
					majorVersion = metaData.getDatabaseMajorVersion();
				} catch (Throwable e1) {
					// 驱动不支持时，Oracle 按 9 处理，其余保留默认值
					if (productName.toLowerCase().indexOf("oracle") >= 0) {
						majorVersion = 9;
					}
				}
				String url = metaData.getURL();
				result.setMajorVersion(majorVersion);
				result.setProductName(productName);
				result.setUrl(url);
				try {
					// DriverManager.getDriver returns a registered driver that accepts the URL.
					// When none does it throws, the exception is logged at debug level, and the
					// driver name stays unset while the rest of the info is still cached.
					result.setDriverName(DriverManager.getDriver(metaData.getURL()).getClass().getName());
				} catch (Throwable e) {
					log.debug(e);
				}

				try {
					// Version text and user name are optional: a failure reading either leaves
					// that field unset and does not stop the entry from being cached.
					result.setProductVersion(metaData.getDatabaseProductVersion());
				} catch (Exception e) {

				}

				try {
					result.setDbUserName(metaData.getUserName());
				} catch (Exception e) {

				}

				// Reached only when product name, major version and URL were read. The stored
				// entry is then reused by every later call, including getURL,
				// getDatabaseProductName and getDatabaseMajorVersion.
				ConnectionInfoCache.putConnectionInfo(this, result);
			} catch (Throwable e) {
			}
		}
		return result;
	}

	/**
	 * These three accessors always go through getConnectionInfo, so the first of them triggers the
	 * metadata read. If that read failed, they return whatever an empty ConnectionInfo holds.
	 */
	public String getURL() {
		return this.getConnectionInfo().getUrl();
	}

	public String getDatabaseProductName() {
		return this.getConnectionInfo().getProductName();
	}

	public int getDatabaseMajorVersion() {
		return this.getConnectionInfo().getMajorVersion();
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * Replaces the name copied from the DataSourceWrapper in the constructor.
	 */
	public void setDataSourceName(String dsName) {
		this.dataSourceName = dsName;
	}

	public String getDriverEncoding() {
		return driverEncoding;
	}

	public String getDbEncoding() {
		return dbEncoding;
	}

	/**
	 * Returns the flag computed once at construction, not a fresh comparison of the two encodings.
	 */
	public boolean isNeedCharsetTransform() {
		return needCharsetTransform;
	}

	public String getId() {
		return id;
	}

	/**
	 * Overrides the generated id, or gives one to a connection that had none because no
	 * synchronizations were registered.
	 */
	public void setId(String uuid) {
		this.id = uuid;
	}

	public boolean isEnableEngineLogger() {
		return isEnableEngineLogger;
	}

	public void setEnableEngineLogger(boolean isLoggerEngine) {
		this.isEnableEngineLogger =  isLoggerEngine;
	}

	// JDBC 4 methods: delegate to the target

	public boolean isValid(int arg0) throws SQLException {
		try {
			return this.targetConnection.isValid(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void abort(Executor arg0) throws SQLException {
		try {
			this.targetConnection.abort(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public Clob createClob() throws SQLException {
		try {
			return this.targetConnection.createClob();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public Blob createBlob() throws SQLException {
		try {
			return this.targetConnection.createBlob();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public NClob createNClob() throws SQLException {
		try {
			return this.targetConnection.createNClob();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public SQLXML createSQLXML() throws SQLException {
		try {
			return this.targetConnection.createSQLXML();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	/**
	 * Only SQLClientInfoException is caught because it is the only checked exception this
	 * signature allows; it is a subclass of SQLException, so the same notification applies.
	 */
	public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException {
		try {
			this.targetConnection.setClientInfo(arg0, arg1);
		} catch (SQLClientInfoException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void setClientInfo(Properties arg0) throws SQLClientInfoException {
		try {
			this.targetConnection.setClientInfo(arg0);
		} catch (SQLClientInfoException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public String getClientInfo(String arg0) throws SQLException {
		try {
			return this.targetConnection.getClientInfo(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public Properties getClientInfo() throws SQLException {
		try {
			return this.targetConnection.getClientInfo();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public Array createArrayOf(String arg0, Object[] arg1) throws SQLException {
		try {
			return this.targetConnection.createArrayOf(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public Struct createStruct(String arg0, Object[] arg1) throws SQLException {
		try {
			return this.targetConnection.createStruct(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void setSchema(String arg0) throws SQLException {
		try {
			this.targetConnection.setSchema(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public String getSchema() throws SQLException {
		try {
			return this.targetConnection.getSchema();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public void setNetworkTimeout(Executor arg0, int arg1) throws SQLException {
		try {
			this.targetConnection.setNetworkTimeout(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public int getNetworkTimeout() throws SQLException {
		try {
			return this.targetConnection.getNetworkTimeout();
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public <T> T unwrap(Class<T> arg0) throws SQLException {
		try {
			// Order matters: this wrapper is checked first, so unwrap(Connection.class) returns
			// the wrapper itself and keeps its notifications. A type the wrapper lacks but the
			// target has yields the raw target, and anything else is passed to the target's own
			// unwrap.
			if (arg0.isInstance(this)) {
				return arg0.cast(this);
			}
			if (arg0.isInstance(this.targetConnection)) {
				return arg0.cast(this.targetConnection);
			}
			return this.targetConnection.unwrap(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		try {
			// Follows unwrap's order; because of short-circuiting, the target's isWrapperFor is
			// asked only when neither instance check matches, and only that call can raise the
			// notified SQLException.
			return arg0.isInstance(this) || arg0.isInstance(this.targetConnection) || this.targetConnection.isWrapperFor(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onConnectionException(synchronizationManager, this, e);
			throw e;
		}
	}

}
