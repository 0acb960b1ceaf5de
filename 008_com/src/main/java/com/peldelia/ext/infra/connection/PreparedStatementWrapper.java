/*
 * Decorates a JDBC PreparedStatement by forwarding its calls to the driver's statement and telling
 * SynchronizationHelper what happened, using the manager from getSynchronizationManager(). The
 * three no-argument execute methods wrap the driver call: beforeSqlExecute runs first,
 * afterSqlExecute runs on success, and afterSqlExecuteWithException runs on an SQLException. The
 * other delegating methods only report failures, through onStatementException. In both cases the
 * same exception object is rethrown after the notification, so callers see exactly the driver's
 * errors. Queries return a ResultSetWrapper that points back to this wrapper, and setString values
 * pass through CharsetTransformer before they are bound.
 */
package com.peldelia.ext.infra.connection;

import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;
import com.peldelia.infra.connection.impl.SynchronizationHelper;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Adds the PreparedStatement methods on top of StatementWrapper; each one delegates to
 * targetStatement and sends a failure to SynchronizationHelper before rethrowing it.
 */
public class PreparedStatementWrapper extends StatementWrapper implements PreparedStatement {
	
	/**
	 * This is the same object given to the superclass constructor. It is kept here with its
	 * PreparedStatement type so the parameter setters and the no-argument execute methods can call
	 * it without a cast.
	 */
	private PreparedStatement targetStatement;

	/**
	 * The sql text is only recorded here; the driver statement is used as given and nothing is
	 * prepared again.
	 */
	public PreparedStatementWrapper(ConnectionWrapper connectionWrapper, PreparedStatement preparedStatement, String sql) {
		super(connectionWrapper, preparedStatement);
		this.targetStatement = preparedStatement;
		this.sql = sql;
	}	
	
	/**
	 * Queues the current parameter values on the driver statement. Nothing runs yet, so a failure
	 * goes through onStatementException and not through the execute hooks.
	 */
	public void addBatch() throws SQLException {
		try {
			targetStatement.addBatch();
		} catch (SQLException e) {
			// The manager is notified before the rethrow, so it learns of the failure even if the
			// caller later swallows the exception.
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * This only resets the bound values on the driver; batches already queued are not touched
	 * here.
	 */
	public void clearParameters() throws SQLException {
		try {
			targetStatement.clearParameters();
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * Order matters: before-hook, driver call, after-hook. An SQLException anywhere inside the try
	 * takes the afterSqlExecuteWithException path instead of afterSqlExecute.
	 */
	public boolean execute() throws SQLException {
		try {
			// This runs before any SQL reaches the database, so the manager sees the execution
			// start before the driver does its work.
			SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
			boolean result = targetStatement.execute();
			// Reached only when the driver returned normally; the result is held in a local so
			// this hook can run before the return.
			SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
			return result;
		} catch (SQLException e) {
			// Replaces afterSqlExecute on failure, so each execution ends with exactly one of the
			// two after-notifications when it reaches the catch.
			SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * Same before/after wrapping as execute(), except a successful result is wrapped before it is
	 * handed back.
	 */
	public ResultSet executeQuery() throws SQLException {
		try {
			SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
			ResultSet targetResultSet = targetStatement.executeQuery();
			// The driver gave no result set, so null is passed through rather than building a
			// wrapper around nothing.
			if (targetResultSet == null){
				return null;				
			}
			// The wrapper is given this statement, not the driver statement, so code that
			// navigates from the result set back to its statement stays inside the wrappers.
			ResultSetWrapper resultSetWrapper = new ResultSetWrapper(this, targetResultSet);
			SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
			return resultSetWrapper;
		} catch (SQLException e) {
			SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * Same before/after/exception sequence as execute(); the returned int is the driver's update
	 * count, unchanged.
	 */
	public int executeUpdate() throws SQLException {
		try {
			SynchronizationHelper.beforeSqlExecute(getSynchronizationManager(), this);
			int result = targetStatement.executeUpdate();
			SynchronizationHelper.afterSqlExecute(getSynchronizationManager(), this);
			return result;
		} catch (SQLException e) {
			SynchronizationHelper.afterSqlExecuteWithException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * Returns the driver's ResultSetMetaData as it is; this method does not wrap it in
	 * ResultSetMetaDataWrapper.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		try {
			return targetStatement.getMetaData();
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * The driver's parameter metadata is also returned unwrapped; only failures are intercepted.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException {
		try {
			return targetStatement.getParameterMetaData();
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * parameterIndex follows the JDBC rule that the first placeholder is 1, and it is passed to
	 * the driver unchanged.
	 */
	public void setArray(int parameterIndex, Array value) throws SQLException {
		try {
			targetStatement.setArray(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * This is the older int-length overload; the long-length and no-length forms appear with the
	 * JDBC 4 methods further down.
	 */
	public void setAsciiStream(int parameterIndex, InputStream value, int length) throws SQLException {
		try {
			targetStatement.setAsciiStream(parameterIndex, value, length);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	
	}

	public void setBigDecimal(int parameterIndex, BigDecimal value) throws SQLException {
		try {
			targetStatement.setBigDecimal(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setBinaryStream(int parameterIndex, InputStream value, int length) throws SQLException {
		try {
			targetStatement.setBinaryStream(parameterIndex, value, length);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setBlob(int parameterIndex, Blob value) throws SQLException {
		try {
			targetStatement.setBlob(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * Like the other simple setters, this adds only failure reporting; the value reaches the
	 * driver unchanged.
	 */
	public void setBoolean(int parameterIndex, boolean value) throws SQLException {
		try {
			targetStatement.setBoolean(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setByte(int parameterIndex, byte value) throws SQLException {
		try {
			targetStatement.setByte(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setBytes(int parameterIndex, byte[] value) throws SQLException {
		try {
			targetStatement.setBytes(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setCharacterStream(int parameterIndex, Reader value, int length) throws SQLException {
		try {
			targetStatement.setCharacterStream(parameterIndex, value, length);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setClob(int parameterIndex, Clob value) throws SQLException {
		try {
			targetStatement.setClob(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setDate(int parameterIndex, Date value) throws SQLException {
		try {
			targetStatement.setDate(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setDate(int parameterIndex, Date value, Calendar cal) throws SQLException {
		try {
			targetStatement.setDate(parameterIndex, value, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setDouble(int parameterIndex, double value) throws SQLException {
		try {
			targetStatement.setDouble(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setFloat(int parameterIndex, float value) throws SQLException {
		try {
			targetStatement.setFloat(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setInt(int parameterIndex, int value) throws SQLException {
		try {
			targetStatement.setInt(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setLong(int parameterIndex, long value) throws SQLException {
		try {
			targetStatement.setLong(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * sqlType is a java.sql.Types constant, forwarded without checking.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		try {
			targetStatement.setNull(parameterIndex, sqlType);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * typeName is forwarded so the driver can bind a null of a user-defined or REF type.
	 */
	public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
		try {
			targetStatement.setNull(paramIndex, sqlType, typeName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * Without a target type the driver infers the SQL type from the runtime class of value. No
	 * charset step is applied here, even when value is a String.
	 */
	public void setObject(int parameterIndex, Object value) throws SQLException {
		try {
			targetStatement.setObject(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setObject(int parameterIndex, Object value, int targetSqlType) throws SQLException {
		try {
			targetStatement.setObject(parameterIndex, value, targetSqlType);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * scale only matters to the driver for decimal and numeric target types; it is passed through
	 * as given.
	 */
	public void setObject(int parameterIndex, Object value, int targetSqlType, int scale) throws SQLException {
		try {
			targetStatement.setObject(parameterIndex, value, targetSqlType, scale);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setRef(int parameterIndex, Ref value) throws SQLException {
		try {
			targetStatement.setRef(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setShort(int parameterIndex, short value) throws SQLException {
		try {
			targetStatement.setShort(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * This is the only setter in this class that changes the value before binding it.
	 */
	public void setString(int parameterIndex, String value) throws SQLException {
		try {
			// The parameter is overwritten with CharsetTransformer.toDatabase's result for this
			// connection, so the driver binds the transformed string rather than the caller's.
			// setNString, setCharacterStream and setObject forward their text unchanged.
			value = CharsetTransformer.toDatabase(connectionWrapper, value);
			targetStatement.setString(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setTime(int parameterIndex, Time value) throws SQLException {
		try {
			targetStatement.setTime(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setTime(int parameterIndex, Time value, Calendar cal) throws SQLException {
		try {
			targetStatement.setTime(parameterIndex, value, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	public void setTimestamp(int parameterIndex, Timestamp value) throws SQLException {
		try {
			targetStatement.setTimestamp(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * The Calendar lets the driver build the timestamp in that calendar's time zone; it is
	 * forwarded unchanged, like the Date and Time overloads.
	 */
	public void setTimestamp(int parameterIndex, Timestamp value, Calendar cal) throws SQLException {
		try {
			targetStatement.setTimestamp(parameterIndex, value, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}	
	}

	public void setURL(int parameterIndex, URL value) throws SQLException {
		try {
			targetStatement.setURL(parameterIndex, value);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}

	/**
	 * The stream and length go to the driver without any charset handling, unlike setString.
	 */
	public void setUnicodeStream(int parameterIndex, InputStream value, int length) throws SQLException {
		try {
			targetStatement.setUnicodeStream(parameterIndex, value, length);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);	
			throw e;
		}
	}
	
	/**
	 * Gives direct access to the driver statement. Calls made on it skip the SynchronizationHelper
	 * notifications and the setString charset step.
	 */
	public PreparedStatement getTargetStatement(){
		return targetStatement;
	}

	// JDBC 4 methods: delegate to the target



	public void setAsciiStream(int arg0, InputStream arg1) throws SQLException {
		// This is the no-length form, so the driver reads the stream until it ends.
		try {
			this.targetStatement.setAsciiStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * This long-length variant sits beside the int-length setAsciiStream above; both delegate in
	 * the same way.
	 */
	public void setAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setAsciiStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The long-length counterpart of the int setBinaryStream above.
	 */
	public void setBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setBinaryStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * No length is given, so the driver consumes the stream until it ends.
	 */
	public void setBinaryStream(int arg0, InputStream arg1) throws SQLException {
		try {
			this.targetStatement.setBinaryStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The long-length character stream is forwarded without CharsetTransformer, unlike setString.
	 */
	public void setCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setCharacterStream(int arg0, Reader arg1) throws SQLException {
		try {
			this.targetStatement.setCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Binds a BLOB from a stream of the given length, not from a Blob object like the earlier
	 * setBlob.
	 */
	public void setBlob(int arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setBlob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * This is the no-length stream form of setBlob; the driver decides how much to read.
	 */
	public void setBlob(int arg0, InputStream arg1) throws SQLException {
		try {
			this.targetStatement.setBlob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Binds a CLOB from a Reader with no length; the text is not passed through
	 * CharsetTransformer.
	 */
	public void setClob(int arg0, Reader arg1) throws SQLException {
		try {
			this.targetStatement.setClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setClob(int arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The RowId is handed to the driver as received; only failures are intercepted.
	 */
	public void setRowId(int arg0, RowId arg1) throws SQLException {
		try {
			this.targetStatement.setRowId(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The national-character string is passed to the driver as given, without the
	 * CharsetTransformer step that setString applies.
	 */
	public void setNString(int arg0, String arg1) throws SQLException {
		try {
			this.targetStatement.setNString(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The national-character stream with no length is forwarded unchanged.
	 */
	public void setNCharacterStream(int arg0, Reader arg1) throws SQLException {
		try {
			this.targetStatement.setNCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The long-length national-character stream, forwarded in the same way.
	 */
	public void setNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setNCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Binds an NClob object; the two Reader-based overloads below stream the content instead.
	 */
	public void setNClob(int arg0, NClob arg1) throws SQLException {
		try {
			this.targetStatement.setNClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The Reader-based NClob without a length; the driver reads it until it ends.
	 */
	public void setNClob(int arg0, Reader arg1) throws SQLException {
		try {
			this.targetStatement.setNClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The Reader-based NClob with a long length.
	 */
	public void setNClob(int arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setNClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The SQLXML value is forwarded unchanged, with the same failure reporting as every other
	 * setter here.
	 */
	public void setSQLXML(int arg0, SQLXML arg1) throws SQLException {
		try {
			this.targetStatement.setSQLXML(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

}
