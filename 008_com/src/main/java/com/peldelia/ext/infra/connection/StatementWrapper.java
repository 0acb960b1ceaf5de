/*
 * Wraps a JDBC Statement so that each call goes to a driver statement while a synchronization
 * manager, fetched from the owning ConnectionWrapper, is told about creation, closing, SQL
 * execution and failures. Every execute, executeQuery, executeUpdate and executeBatch call follows
 * one order: store the SQL text, call beforeSqlExecute, delegate, then call afterSqlExecute on
 * success or afterSqlExecuteWithException on an SQLException, which is rethrown unchanged. Other
 * delegating methods report an SQLException through onStatementException and rethrow it. Result
 * sets handed out by executeQuery, getResultSet and getGeneratedKeys are wrapped in
 * ResultSetWrapper with this statement as owner, and getConnection returns the connection wrapper
 * rather than the driver connection.
 */
package com.peldelia.ext.infra.connection;

import com.allavan.infra.connection.ISynchronizationManager;
import com.peldelia.infra.connection.impl.IDGenerator;
import com.peldelia.infra.connection.impl.SynchronizationHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * EOS Statement Wrapper.
 * 
 * 
 */
public class StatementWrapper extends AbstractAttributable implements Statement,
    IAttributable {

  /**
   * Owning connection wrapper; it supplies the synchronization manager and the initial data source
   * name, and getConnection returns it, so it has to be set before any other step in the
   * constructor.
   */
  protected ConnectionWrapper connectionWrapper;

  /**
   * Driver statement that receives every forwarded JDBC call; set once in the constructor and
   * never replaced.
   */
  private Statement targetStatement;

  /**
   * SQL text from the latest addBatch, execute, executeQuery or executeUpdate call. executeBatch
   * leaves it alone, so after addBatch("A") and addBatch("B") it holds only "B".
   */
  protected String sql;
  
  /**
   * Stays null unless the manager reported statement synchronizations when the constructor ran, or
   * setId is called later.
   */
  private String id; // 如果有StatementSynchronization,则生成,用来标记这是一个statement实例
  
  /**
   * Copied from the connection wrapper once at construction, so later changes on the connection
   * are not seen here; setDataSourceName can overwrite it.
   */
  private String dataSourceName;
  
  /**
   * Looked up through the connection wrapper on every call rather than cached, so each
   * notification goes to whichever manager the connection returns at that moment.
   */
  protected ISynchronizationManager getSynchronizationManager() {
    return this.connectionWrapper.getSynchronizationManager();
  }

  /**
   * Constructor.
   * @param connectionWrapper
   * @param targetStatement
   */
  public StatementWrapper(ConnectionWrapper connectionWrapper, Statement targetStatement) {
    // Assigned first because the next two statements read the data source name and the
    // synchronization manager through it.
    this.connectionWrapper = connectionWrapper;
    this.dataSourceName = this.connectionWrapper.getDataSourceName(); 
    // Decided once: synchronizations registered after this point do not give an existing statement
    // an id.
    if (getSynchronizationManager().hasStatementSynchronizations()){
    	// 创建ID生成器，生成id
    	this.id = IDGenerator.createID();
    }
    // The target is stored before onStatementCreate so that the wrapper passed to the manager
    // already has every field filled in.
    this.targetStatement = targetStatement;
    SynchronizationHelper.onStatementCreate(getSynchronizationManager(), this);
  }

  /**
   * Add SQL
   * 
   * @see java.sql.Statement#addBatch(java.lang.String)
   */
  public void addBatch(String sql) throws SQLException {
    // Stored before delegating, so getSql returns this text even when the driver rejects it and
    // onStatementException runs.
    this.sql = sql;
    try {
      targetStatement.addBatch(sql);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * Cancel the query
   * 
   * @see java.sql.Statement#cancel()
   */
  public void cancel() throws SQLException {
    // Non-executing calls notify the manager only on failure, through onStatementException, and
    // then rethrow the same exception object.
    try {
      targetStatement.cancel();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * Clear batch
   * 
   * @see java.sql.Statement#clearBatch()
   */
  public void clearBatch() throws SQLException {
    try {
      targetStatement.clearBatch();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * Clear warnings
   * 
   * @see java.sql.Statement#clearWarnings()
   */
  public void clearWarnings() throws SQLException {
    try {
      targetStatement.clearWarnings();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * Close
   * 
   * @see java.sql.Statement#close()
   */
  public void close() throws SQLException {
    // onStatementClose runs only after the driver close succeeds; if close throws, the manager
    // gets onStatementException instead and no close notification.
    try {
      targetStatement.close();
      SynchronizationHelper.onStatementClose(getSynchronizationManager(), this);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * The SQL is stored before beforeSqlExecute so hooks can read it through getSql. Only
   * SQLException is caught here, so an unchecked exception leaves without either after-execute
   * notification.
   */
  public boolean execute(String sql) throws SQLException {
    this.sql = sql;
    try {
      SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
      boolean result = targetStatement.execute(sql);
      SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
      return result;
    } catch (SQLException e) {
      SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    this.sql = sql;
    try {
      SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
      boolean result = targetStatement.execute(sql, autoGeneratedKeys);
      SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
      return result;
    } catch (SQLException e) {
      SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    this.sql = sql;
    try {
      SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
      boolean result = targetStatement.execute(sql, columnIndexes);
      SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
      return result;
    } catch (SQLException e) {
      SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public boolean execute(String sql, String[] columnNames) throws SQLException {
    this.sql = sql;
    try {
      SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
      boolean result = targetStatement.execute(sql, columnNames);
      SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
      return result;
    } catch (SQLException e) {
      SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * No SQL text is stored; hooks see whatever getSql held from the last addBatch or execute-style
   * call.
   */
  public int[] executeBatch() throws SQLException {
    try {
      SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
      int[] result = targetStatement.executeBatch();
      SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
      return result;
    } catch (SQLException e) {
      SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * Same before/after order as execute, except the driver result set is wrapped before
   * afterSqlExecute runs.
   */
  public ResultSet executeQuery(String sql) throws SQLException {
    this.sql = sql;
    try {
      SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
      ResultSet targetResultSet = targetStatement.executeQuery(sql);
      // When the driver returns null, the method returns at once and afterSqlExecute is not called
      // for this execution.
      if (targetResultSet == null) {
        return null;
      }

      // Callers get a ResultSetWrapper owned by this statement, never the raw driver result set.
      ResultSetWrapper resultSetWrapper = new ResultSetWrapper(this, targetResultSet);
      SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
      return resultSetWrapper;
    } catch (SQLException e) {
      SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * Returns the driver's update count unchanged; the hooks surround the call in the same order as
   * execute.
   */
  public int executeUpdate(String sql) throws SQLException {
    this.sql = sql;
    try {
      SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
      int result = targetStatement.executeUpdate(sql);
      SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
      return result;
    } catch (SQLException e) {
      SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    this.sql = sql;
    try {
      SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
      int result = targetStatement.executeUpdate(sql, autoGeneratedKeys);
      SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
      return result;
    } catch (SQLException e) {
      SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);
      throw e;
    }

  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    this.sql = sql;
    try {
      SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
      int result = targetStatement.executeUpdate(sql, columnIndexes);
      SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
      return result;
    } catch (SQLException e) {
      SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    this.sql = sql;
    try {
      SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
      int result = targetStatement.executeUpdate(sql, columnNames);
      SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
      return result;
    } catch (SQLException e) {
      SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * Hands back the wrapper, so code that asks a statement for its connection stays inside the
   * wrapped layer.
   */
  public Connection getConnection() throws SQLException {
    return connectionWrapper;
  }

  public int getFetchDirection() throws SQLException {
    try {
      return targetStatement.getFetchDirection();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public int getFetchSize() throws SQLException {
    try {
      return targetStatement.getFetchSize();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * Unlike getResultSet and executeQuery, the driver result is wrapped without a null check.
   */
  public ResultSet getGeneratedKeys() throws SQLException {
    try {
      ResultSet targetResultSet = targetStatement.getGeneratedKeys();
      ResultSetWrapper resultSetWrapper = new ResultSetWrapper(this, targetResultSet);
      return resultSetWrapper;
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public int getMaxFieldSize() throws SQLException {
    try {
      return targetStatement.getMaxFieldSize();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public int getMaxRows() throws SQLException {
    try {
      return targetStatement.getMaxRows();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public boolean getMoreResults() throws SQLException {
    try {
      return targetStatement.getMoreResults();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public boolean getMoreResults(int current) throws SQLException {
    try {
      return targetStatement.getMoreResults(current);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public int getQueryTimeout() throws SQLException {
    try {
      return targetStatement.getQueryTimeout();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public ResultSet getResultSet() throws SQLException {
    try {
      ResultSet targetResultSet = targetStatement.getResultSet();
      // JDBC returns null when the current result is an update count or there are no more results;
      // null is passed through unwrapped.
      if (targetResultSet == null) {
        return null;
      }

      ResultSetWrapper resultSetWrapper = new ResultSetWrapper(this, targetResultSet);
      return resultSetWrapper;
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public int getResultSetConcurrency() throws SQLException {
    try {
      return targetStatement.getResultSetConcurrency();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public int getResultSetHoldability() throws SQLException {
    try {
      return targetStatement.getResultSetHoldability();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public int getResultSetType() throws SQLException {
    try {
      return targetStatement.getResultSetType();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * Returns the driver value as is, including -1 when the current result is a result set or there
   * are none left.
   */
  public int getUpdateCount() throws SQLException {
    try {
      return targetStatement.getUpdateCount();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public SQLWarning getWarnings() throws SQLException {
    try {
      return targetStatement.getWarnings();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public void setCursorName(String name) throws SQLException {
    try {
      targetStatement.setCursorName(name);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public void setEscapeProcessing(boolean enable) throws SQLException {
    try {
      targetStatement.setEscapeProcessing(enable);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public void setFetchDirection(int direction) throws SQLException {
    try {
      targetStatement.setFetchDirection(direction);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public void setFetchSize(int rows) throws SQLException {
    try {
      targetStatement.setFetchSize(rows);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public void setMaxFieldSize(int max) throws SQLException {
    try {
      targetStatement.setMaxFieldSize(max);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public void setMaxRows(int max) throws SQLException {
    try {
      targetStatement.setMaxRows(max);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public void setQueryTimeout(int seconds) throws SQLException {
    try {
      targetStatement.setQueryTimeout(seconds);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  // Property accessors

  public ConnectionWrapper getConnectionWrapper() {
    return connectionWrapper;
  }

  /**
   * Read by synchronization hooks to learn which SQL is being run; may be null before any
   * SQL-taking method is called.
   */
  public String getSql() {
    return sql;
  }

  /**
   * Gives direct access to the driver statement; calls made on it bypass every synchronization
   * notification.
   */
  public Statement getTargetStatement() {
    return targetStatement;
  }

	/**
	 * Name captured at construction unless setDataSourceName replaced it.
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}
	
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * Null unless an id was generated in the constructor or assigned through setId.
	 */
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

  // JDBC 4 methods: delegate to the target

  public boolean isClosed() throws SQLException {
    // Reports the driver statement's state, so it is true also when the target was closed without
    // going through close().
    try {
      return this.targetStatement.isClosed();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public void setPoolable(boolean arg0) throws SQLException {
    try {
      this.targetStatement.setPoolable(arg0);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public boolean isPoolable() throws SQLException {
    try {
      return this.targetStatement.isPoolable();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * Any closing triggered by this setting happens inside the driver, so it does not pass through
   * close() and onStatementClose.
   */
  public void closeOnCompletion() throws SQLException {
    try {
      this.targetStatement.closeOnCompletion();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public boolean isCloseOnCompletion() throws SQLException {
    try {
      return this.targetStatement.isCloseOnCompletion();
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  /**
   * Checked in order: this wrapper, then the driver statement, then the driver's own unwrap. For
   * example, unwrap(Statement.class) returns this wrapper because it implements Statement; the
   * driver statement is reached only through a driver-specific class or getTargetStatement.
   */
  public <T> T unwrap(Class<T> arg0) throws SQLException {
    try {
      if (arg0.isInstance(this)) {
        return arg0.cast(this);
      }
      if (arg0.isInstance(this.targetStatement)) {
        return arg0.cast(this.targetStatement);
      }
      return this.targetStatement.unwrap(arg0);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    try {
      // Mirrors the order in unwrap; the driver's isWrapperFor is only consulted when neither
      // instance check matches, so it can only throw in that case.
      return arg0.isInstance(this) || arg0.isInstance(this.targetStatement) || this.targetStatement.isWrapperFor(arg0);
    } catch (SQLException e) {
      SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
      throw e;
    }
  }

}
