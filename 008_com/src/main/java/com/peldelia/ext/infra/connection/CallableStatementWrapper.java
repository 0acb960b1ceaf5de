/*
 * Wraps a JDBC CallableStatement so that each OUT-parameter getter, OUT-parameter registration and
 * name-based setter declared here is forwarded to the driver statement held in targetStatement.
 * Every forwarding method has the same shape: call the target, return its result unchanged, and if
 * the driver throws SQLException, first report it through
 * SynchronizationHelper.onStatementException with the synchronization manager and this wrapper,
 * then rethrow that same exception. The constructor hands the same target to
 * PreparedStatementWrapper, so both layers refer to one driver statement, and this class keeps a
 * second reference typed as CallableStatement for the calls only that interface offers. Callers
 * follow the usual JDBC order: register OUT parameters, execute through the inherited methods,
 * then read values back with the getters.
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
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Extends the prepared-statement wrapper, so execution, batching and index-based parameter setting
 * come from the superclass, while this class supplies the CallableStatement-specific surface; it
 * holds no state beyond the target reference and adds no behaviour except the exception hook
 * around each call.
 */
public class CallableStatementWrapper extends PreparedStatementWrapper implements CallableStatement {

	/**
	 * Same object the superclass receives in the constructor, kept with the narrower
	 * CallableStatement type so calls such as registerOutParameter or getRowId compile without a
	 * cast on every use; it is assigned once in the constructor and never reassigned in this
	 * class.
	 */
	private CallableStatement targetStatement;

	/**
	 * The sql text is only passed up to the superclass; this class never reads it again, and the
	 * connection wrapper is likewise stored only by the parent.
	 */
	public CallableStatementWrapper(ConnectionWrapper connectionWrapper, CallableStatement targetStatement,
			String sql) {
		super(connectionWrapper, targetStatement, sql);
		// This field is still null while super(...) runs, because Java assigns subclass fields
		// only after the superclass constructor returns, so nothing invoked from the parent
		// constructor may rely on targetStatement or on getTargetStatement returning non-null.
		this.targetStatement = targetStatement;
	}

	/**
	 * Covariant override: callers holding this class get the driver statement typed as
	 * CallableStatement, while code written against the superclass still receives the same object
	 * through the parent's signature.
	 */
	@Override
	public CallableStatement getTargetStatement() {
		return targetStatement;
	}

	/**
	 * JDBC parameter indexes are 1-based, so i = 1 is the first placeholder in the call text; the
	 * index is passed through unchanged and any range or type error comes from the driver as
	 * SQLException, which then takes the hook-and-rethrow path below.
	 */
	public Array getArray(int i) throws SQLException {
		try {
			return targetStatement.getArray(i);
		} catch (SQLException e) {
			// Reports the driver failure before it leaves this method, passing the synchronization
			// manager from the superclass together with this wrapper rather than targetStatement,
			// so the handler receives the object the caller is holding. If this call itself
			// throws, that exception propagates instead of e, because the rethrow below is never
			// reached.
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			// Rethrows the very same SQLException instance, so the caller still sees the driver's
			// SQLState, vendor code and chained exceptions; only SQLException is caught, so a
			// runtime exception thrown by the driver skips the hook entirely.
			throw e;
		}
	}

	/**
	 * Name-based overloads resolve the parameter by its declared procedure parameter name rather
	 * than by position; whether names are supported at all is up to the driver, and a refusal
	 * surfaces as SQLException through the same hook.
	 */
	public Array getArray(String parameterName) throws SQLException {
		try {
			return targetStatement.getArray(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getBigDecimal(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		try {
			return targetStatement.getBigDecimal(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The scale argument is handed straight to the driver, which decides how the fetched value is
	 * rounded or truncated; this wrapper does no rounding of its own.
	 */
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
		try {
			return targetStatement.getBigDecimal(parameterIndex, scale);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Blob getBlob(int i) throws SQLException {
		try {
			return targetStatement.getBlob(i);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Blob getBlob(String parameterName) throws SQLException {
		try {
			return targetStatement.getBlob(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * For an OUT value that is SQL NULL, the JDBC getter returns false here, which cannot be told
	 * apart from a real false without calling wasNull immediately afterwards.
	 */
	public boolean getBoolean(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getBoolean(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public boolean getBoolean(String parameterName) throws SQLException {
		try {
			return targetStatement.getBoolean(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public byte getByte(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getByte(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public byte getByte(String parameterName) throws SQLException {
		try {
			return targetStatement.getByte(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The returned array comes directly from the driver, and the getter yields null when the OUT
	 * value is SQL NULL.
	 */
	public byte[] getBytes(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getBytes(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public byte[] getBytes(String parameterName) throws SQLException {
		try {
			return targetStatement.getBytes(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Clob getClob(int i) throws SQLException {
		try {
			return targetStatement.getClob(i);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Clob getClob(String parameterName) throws SQLException {
		try {
			return targetStatement.getClob(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Date getDate(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getDate(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Date getDate(String parameterName) throws SQLException {
		try {
			return targetStatement.getDate(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The Calendar overloads let the driver build the date using that calendar's time zone instead
	 * of the JVM default; the same calendar object is passed through untouched for both the index
	 * and name forms.
	 */
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		try {
			return targetStatement.getDate(parameterIndex, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Date getDate(String parameterName, Calendar cal) throws SQLException {
		try {
			return targetStatement.getDate(parameterName, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * A SQL NULL OUT value comes back as 0.0 from this primitive getter, so a caller that must
	 * distinguish NULL from zero has to check wasNull right after.
	 */
	public double getDouble(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getDouble(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public double getDouble(String parameterName) throws SQLException {
		try {
			return targetStatement.getDouble(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public float getFloat(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getFloat(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public float getFloat(String parameterName) throws SQLException {
		try {
			return targetStatement.getFloat(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Example: a procedure whose second OUT parameter is NULL makes getInt(2) return 0 and a
	 * following wasNull() return true, whereas a real 0 gives wasNull() false; both calls go
	 * through this wrapper to the same target, so the order is preserved.
	 */
	public int getInt(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getInt(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public int getInt(String parameterName) throws SQLException {
		try {
			return targetStatement.getInt(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public long getLong(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getLong(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public long getLong(String parameterName) throws SQLException {
		try {
			return targetStatement.getLong(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The Java type of the result follows the SQL type registered for the parameter and the
	 * driver's default mapping; SQL NULL comes back as null.
	 */
	public Object getObject(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getObject(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Object getObject(String parameterName) throws SQLException {
		try {
			return targetStatement.getObject(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The supplied type map is forwarded unchanged so the driver can map user-defined SQL types to
	 * the given Java classes for this one call.
	 */
	public Object getObject(int i, Map<String, Class<?>> map) throws SQLException {
		try {
			return targetStatement.getObject(i, map);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
		try {
			return targetStatement.getObject(parameterName, map);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns whatever REF object the driver produces for the parameter; no conversion happens in
	 * this layer.
	 */
	public Ref getRef(int i) throws SQLException {
		try {
			return targetStatement.getRef(i);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Ref getRef(String parameterName) throws SQLException {
		try {
			return targetStatement.getRef(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public short getShort(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getShort(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public short getShort(String parameterName) throws SQLException {
		try {
			return targetStatement.getShort(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns null for a SQL NULL OUT value; the string is passed back exactly as the driver
	 * returns it, with no charset conversion applied here.
	 */
	public String getString(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getString(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public String getString(String parameterName) throws SQLException {
		try {
			return targetStatement.getString(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Time getTime(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getTime(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Time getTime(String parameterName) throws SQLException {
		try {
			return targetStatement.getTime(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		try {
			return targetStatement.getTime(parameterIndex, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Time getTime(String parameterName, Calendar cal) throws SQLException {
		try {
			return targetStatement.getTime(parameterName, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Timestamp getters follow the same pattern as the date and time ones, with a Calendar
	 * overload further down for an explicit time zone.
	 */
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getTimestamp(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Timestamp getTimestamp(String parameterName) throws SQLException {
		try {
			return targetStatement.getTimestamp(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		try {
			return targetStatement.getTimestamp(parameterIndex, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
		try {
			return targetStatement.getTimestamp(parameterName, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The driver builds the URL object; a value it cannot parse as a URL is reported as
	 * SQLException through the hook.
	 */
	public URL getURL(int parameterIndex) throws SQLException {
		try {
			return targetStatement.getURL(parameterIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public URL getURL(String parameterName) throws SQLException {
		try {
			return targetStatement.getURL(parameterName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * OUT and INOUT parameters must be registered before the statement is executed, since the
	 * registered sqlType tells the driver which type to read back; reading a parameter that was
	 * never registered fails in the driver.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
		try {
			targetStatement.registerOutParameter(parameterIndex, sqlType);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
		try {
			targetStatement.registerOutParameter(parameterName, sqlType);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Scale counts the digits right of the decimal point and matters for DECIMAL and NUMERIC
	 * registrations, for example 2 so that a value comes back as 12.34 rather than 12.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
		try {
			targetStatement.registerOutParameter(parameterIndex, sqlType, scale);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The type name is used for user-defined and REF parameter types, where sqlType alone does not
	 * identify the exact database type.
	 */
	public void registerOutParameter(int paramIndex, int sqlType, String typeName) throws SQLException {
		try {
			targetStatement.registerOutParameter(paramIndex, sqlType, typeName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
		
	}

	/**
	 * Name-based form of the scale registration; it takes the same hook-and-rethrow path as the
	 * index form above.
	 */
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
		try {
			targetStatement.registerOutParameter(parameterName, sqlType, scale);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
		try {
			targetStatement.registerOutParameter(parameterName, sqlType, typeName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The int length is the number of bytes the driver may read from the stream; the stream is
	 * read by the driver, not by this wrapper, which neither buffers nor closes it.
	 */
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
		try {
			targetStatement.setAsciiStream(parameterName, x, length);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Setters in this class take a parameter name; each forwards the name and value unchanged, so
	 * the same value reaches the driver and any conversion it applies is the driver's own.
	 */
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
		try {
			targetStatement.setBigDecimal(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
		try {
			targetStatement.setBinaryStream(parameterName, x, length);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setBoolean(String parameterName, boolean x) throws SQLException {
		try {
			targetStatement.setBoolean(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setByte(String parameterName, byte x) throws SQLException {
		try {
			targetStatement.setByte(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The byte array reference is handed to the driver as is, without a copy made in this method.
	 */
	public void setBytes(String parameterName, byte[] x) throws SQLException {
		try {
			targetStatement.setBytes(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * For character streams the length counts characters, not bytes, and reading the Reader is
	 * left to the driver.
	 */
	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
		try {
			targetStatement.setCharacterStream(parameterName, reader, length);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setDate(String parameterName, Date x) throws SQLException {
		try {
			targetStatement.setDate(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
		try {
			targetStatement.setDate(parameterName, x, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setDouble(String parameterName, double x) throws SQLException {
		try {
			targetStatement.setDouble(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setFloat(String parameterName, float x) throws SQLException {
		try {
			targetStatement.setFloat(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setInt(String parameterName, int x) throws SQLException {
		try {
			targetStatement.setInt(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setLong(String parameterName, long x) throws SQLException {
		try {
			targetStatement.setLong(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * sqlType must be a java.sql.Types code, since the driver uses it to send a typed NULL for the
	 * named parameter.
	 */
	public void setNull(String parameterName, int sqlType) throws SQLException {
		try {
			targetStatement.setNull(parameterName, sqlType);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The extra type name identifies user-defined or REF types for a typed NULL, mirroring the
	 * registerOutParameter overload that takes a type name.
	 */
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
		try {
			targetStatement.setNull(parameterName, sqlType, typeName);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Without a target type the driver picks the SQL type from the Java class of x, so passing
	 * null here relies entirely on how the driver handles an untyped null.
	 */
	public void setObject(String parameterName, Object x) throws SQLException {
		try {
			targetStatement.setObject(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
		try {
			targetStatement.setObject(parameterName, x, targetSqlType);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Scale applies to DECIMAL and NUMERIC targets and to stream lengths, and is forwarded to the
	 * driver unchanged.
	 */
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
		try {
			targetStatement.setObject(parameterName, x, targetSqlType, scale);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setShort(String parameterName, short x) throws SQLException {
		try {
			targetStatement.setShort(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setString(String parameterName, String x) throws SQLException {
		try {
			targetStatement.setString(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setTime(String parameterName, Time x) throws SQLException {
		try {
			targetStatement.setTime(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
		try {
			targetStatement.setTime(parameterName, x, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
		try {
			targetStatement.setTimestamp(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The calendar supplies the time zone the driver uses when converting the timestamp for the
	 * database.
	 */
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
		try {
			targetStatement.setTimestamp(parameterName, x, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setURL(String parameterName, URL x) throws SQLException {
		try {
			targetStatement.setURL(parameterName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Reports whether the last OUT parameter read through any getter was SQL NULL; it must be
	 * called after that getter and before the next one, and since every getter here forwards to
	 * the same target, the driver's notion of the last read value stays intact.
	 */
	public boolean wasNull() throws SQLException {
		try {
			return targetStatement.wasNull();
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	// JDBC 4 methods: delegate to the target

	public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
		// The requested class is passed to the driver, which converts the named OUT parameter to
		// that type or throws SQLException if the conversion is not supported.
		try {
			return this.targetStatement.getObject(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
		try {
			return this.targetStatement.getObject(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}



	/**
	 * Overloads without a length let the driver read the stream until it ends; those with a long
	 * length allow sizes beyond the int range of the older overloads.
	 */
	public void setAsciiStream(String arg0, InputStream arg1) throws SQLException {
		try {
			this.targetStatement.setAsciiStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The long length is forwarded as is; for ASCII streams it counts bytes to read.
	 */
	public void setAsciiStream(String arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setAsciiStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setBinaryStream(String arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setBinaryStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setBinaryStream(String arg0, InputStream arg1) throws SQLException {
		try {
			this.targetStatement.setBinaryStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setCharacterStream(String arg0, Reader arg1) throws SQLException {
		try {
			this.targetStatement.setCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Blob can be set either from an existing Blob object or from an InputStream the driver reads,
	 * optionally bounded by a byte length.
	 */
	public void setBlob(String arg0, Blob arg1) throws SQLException {
		try {
			this.targetStatement.setBlob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setBlob(String arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setBlob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setBlob(String arg0, InputStream arg1) throws SQLException {
		try {
			this.targetStatement.setBlob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Reader-based Clob setters let the driver stream the characters; the long overload caps the
	 * number of characters read.
	 */
	public void setClob(String arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setClob(String arg0, Clob arg1) throws SQLException {
		try {
			this.targetStatement.setClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setClob(String arg0, Reader arg1) throws SQLException {
		try {
			this.targetStatement.setClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * RowId values are database-specific, so they are passed to the driver without inspection.
	 */
	public void setRowId(String arg0, RowId arg1) throws SQLException {
		try {
			this.targetStatement.setRowId(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The national-character setters and getters use the database's national character set
	 * handling, which stays entirely in the driver.
	 */
	public void setNString(String arg0, String arg1) throws SQLException {
		try {
			this.targetStatement.setNString(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setNCharacterStream(String arg0, Reader arg1) throws SQLException {
		try {
			this.targetStatement.setNCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setNCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setNCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setNClob(String arg0, Reader arg1) throws SQLException {
		try {
			this.targetStatement.setNClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setNClob(String arg0, NClob arg1) throws SQLException {
		try {
			this.targetStatement.setNClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void setNClob(String arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetStatement.setNClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The SQLXML object is handed to the driver as is.
	 */
	public void setSQLXML(String arg0, SQLXML arg1) throws SQLException {
		try {
			this.targetStatement.setSQLXML(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * RowId getters return the driver's own RowId object for the OUT parameter, by index or by
	 * name.
	 */
	public RowId getRowId(int arg0) throws SQLException {
		try {
			return this.targetStatement.getRowId(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public RowId getRowId(String arg0) throws SQLException {
		try {
			return this.targetStatement.getRowId(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * NClob getters follow the same forwarding pattern as the Clob ones.
	 */
	public NClob getNClob(String arg0) throws SQLException {
		try {
			return this.targetStatement.getNClob(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public NClob getNClob(int arg0) throws SQLException {
		try {
			return this.targetStatement.getNClob(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public SQLXML getSQLXML(String arg0) throws SQLException {
		try {
			return this.targetStatement.getSQLXML(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public SQLXML getSQLXML(int arg0) throws SQLException {
		try {
			return this.targetStatement.getSQLXML(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns the national-character OUT value as a Java String; SQL NULL yields null.
	 */
	public String getNString(String arg0) throws SQLException {
		try {
			return this.targetStatement.getNString(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public String getNString(int arg0) throws SQLException {
		try {
			return this.targetStatement.getNString(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The Reader returned is owned by the driver; this class neither wraps nor buffers it, so its
	 * lifetime follows the driver statement.
	 */
	public Reader getNCharacterStream(String arg0) throws SQLException {
		try {
			return this.targetStatement.getNCharacterStream(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Reader getNCharacterStream(int arg0) throws SQLException {
		try {
			return this.targetStatement.getNCharacterStream(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Character-stream getters by index and by name return the driver's Reader directly.
	 */
	public Reader getCharacterStream(int arg0) throws SQLException {
		try {
			return this.targetStatement.getCharacterStream(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Reader getCharacterStream(String arg0) throws SQLException {
		try {
			// Last forwarding method; like every other one here, it reports a SQLException to the
			// synchronization hook before rethrowing it.
			return this.targetStatement.getCharacterStream(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onStatementException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

}
