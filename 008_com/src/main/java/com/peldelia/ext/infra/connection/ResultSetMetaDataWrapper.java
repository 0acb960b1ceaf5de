/*
 * Wraps a driver ResultSetMetaData so it travels with the ResultSetWrapper it was created for.
 * Every column query is forwarded straight to the target, with no SynchronizationHelper
 * notification and no catch, so driver SQLExceptions reach the caller directly. unwrap and
 * isWrapperFor check this wrapper first, then the target, and then whatever the target itself
 * wraps.
 */
package com.peldelia.ext.infra.connection;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Column indexes follow JDBC numbering from 1 and are passed to the target unchanged.
 */
public class ResultSetMetaDataWrapper implements ResultSetMetaData {
	
	/**
	 * This is the driver metadata that every ResultSetMetaData method delegates to.
	 */
	private ResultSetMetaData targetMetaData;
	
	/**
	 * Kept only so callers can get back to the owning result set wrapper; no delegated method here
	 * reads it.
	 */
	private ResultSetWrapper resultSetWrapper;

	/**
	 * Neither argument is checked, so a null resultSetMetaData only fails later, when a delegated
	 * method is called.
	 */
	public ResultSetMetaDataWrapper(ResultSetWrapper resultSetWrapper, ResultSetMetaData resultSetMetaData) {
		
		this.resultSetWrapper = resultSetWrapper;
		this.targetMetaData = resultSetMetaData;
	}

	public String getCatalogName(int column) throws SQLException {
		return targetMetaData.getCatalogName(column);
	}

	public String getColumnClassName(int column) throws SQLException {
		return targetMetaData.getColumnClassName(column);
	}

	public int getColumnCount() throws SQLException {
		return targetMetaData.getColumnCount();
	}

	public int getColumnDisplaySize(int column) throws SQLException {
		return targetMetaData.getColumnDisplaySize(column);
	}

	public String getColumnLabel(int column) throws SQLException {
		return targetMetaData.getColumnLabel(column);
	}

	public String getColumnName(int column) throws SQLException {
		return targetMetaData.getColumnName(column);
	}

	public int getColumnType(int column) throws SQLException {
		return targetMetaData.getColumnType(column);
	}

	public String getColumnTypeName(int column) throws SQLException {
		return targetMetaData.getColumnTypeName(column);
	}

	public int getPrecision(int column) throws SQLException {
		return targetMetaData.getPrecision(column);
	}

	public int getScale(int column) throws SQLException {
		return targetMetaData.getScale(column);
	}

	public String getSchemaName(int column) throws SQLException {
		return targetMetaData.getSchemaName(column);
	}

	public String getTableName(int column) throws SQLException {
		return targetMetaData.getTableName(column);
	}

	public boolean isAutoIncrement(int column) throws SQLException {
		return targetMetaData.isAutoIncrement(column);
	}

	public boolean isCaseSensitive(int column) throws SQLException {
		return targetMetaData.isCaseSensitive(column);
	}

	public boolean isCurrency(int column) throws SQLException {
		return targetMetaData.isCurrency(column);
	}

	public boolean isDefinitelyWritable(int column) throws SQLException {
		return targetMetaData.isDefinitelyWritable(column);
	}

	public int isNullable(int column) throws SQLException {
		return targetMetaData.isNullable(column);
	}

	public boolean isReadOnly(int column) throws SQLException {
		return targetMetaData.isReadOnly(column);
	}

	public boolean isSearchable(int column) throws SQLException {
		return targetMetaData.isSearchable(column);
	}

	public boolean isSigned(int column) throws SQLException {
		return targetMetaData.isSigned(column);
	}

	public boolean isWritable(int column) throws SQLException {
		return targetMetaData.isWritable(column);
	}

	
	public ResultSetWrapper getResultSetWrapper() {
		return resultSetWrapper;
	}

	/**
	 * Returns the raw driver metadata for callers that need driver-specific features.
	 */
	public ResultSetMetaData getTargetMetaData() {
		return targetMetaData;
	}

	// JDBC 4 methods: delegate to the target

	public <T> T unwrap(Class<T> arg0) throws SQLException {
		// A request for this class or one of its interfaces returns the wrapper itself.
		if (arg0.isInstance(this)) {
			return arg0.cast(this);
		}
		// Next, the driver object itself is returned if it matches the requested type.
		if (arg0.isInstance(this.targetMetaData)) {
			return arg0.cast(this.targetMetaData);
		}
		// Otherwise the driver's own unwrap decides, which may reach objects the driver wraps or
		// throw SQLException.
		return this.targetMetaData.unwrap(arg0);
	}

	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		// Mirrors the three checks in unwrap in the same order, so it returns true only when
		// unwrap has an object to return at one of those steps.
		return arg0.isInstance(this) || arg0.isInstance(this.targetMetaData) || this.targetMetaData.isWrapperFor(arg0);
	}

}
