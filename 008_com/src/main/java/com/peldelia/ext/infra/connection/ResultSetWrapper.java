/*
 * Decorates a driver ResultSet so that each JDBC call goes to the wrapped target while the owning
 * connection's synchronization manager is told about the result set's lifecycle. The constructor
 * announces creation through SynchronizationHelper.onResultSetCreate. close announces closing only
 * after the target has closed without error, and the other driver-facing methods report a
 * SQLException through onResultSetException before rethrowing the same instance. The manager is
 * looked up afresh through the statement wrapper's connection wrapper each time instead of being
 * cached. Values come back from the driver unchanged, except that both getString overloads run
 * through CharsetTransformer, getMetaData and getStatement hand back wrapper objects, and unwrap
 * checks the wrapper itself before the target.
 */
package com.peldelia.ext.infra.connection;

import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;
import com.allavan.infra.connection.ISynchronizationManager;
import com.peldelia.infra.connection.impl.IDGenerator;
import com.peldelia.infra.connection.impl.SynchronizationHelper;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

public class ResultSetWrapper extends AbstractAttributable implements
		ResultSet, IAttributable {
	/**
	 * Owning statement wrapper. It is the route to the connection wrapper and its synchronization
	 * manager, and it is also what getStatement returns in place of the driver's statement.
	 */
	private StatementWrapper statementWrapper;
	/**
	 * Driver result set that receives every delegated call. It is set once in the constructor and
	 * has no setter, so a wrapper stays tied to one target for its whole life.
	 */
	private ResultSet targetResultSet;
	/**
	 * Copied from the statement wrapper at construction. A later setDataSourceName call changes
	 * only this wrapper's copy, not the statement's value.
	 */
	private String dataSourceName;
	/**
	 * Stays null unless the synchronization manager reported result-set synchronizations when this
	 * wrapper was built; setId can overwrite it at any time afterwards.
	 */
	private String id;

	/**
	 * The statementWrapper must be non-null, because it is dereferenced at once for the data
	 * source name and again, through getSynchronizationManager, for the connection's manager.
	 * targetResultSet is stored without any check.
	 */
	public ResultSetWrapper(StatementWrapper statementWrapper,
			ResultSet targetResultSet) {
		this.statementWrapper = statementWrapper;
		this.dataSourceName = statementWrapper.getDataSourceName();

		// An identifier is generated only when some result-set synchronization is registered, so
		// with none registered getId returns null. It is assigned before the create notification
		// so listeners can already read it.
		if (getSynchronizationManager().hasResultSetSynchronizations()) {
			this.id = IDGenerator.createID();
		}

		// The target is stored before onResultSetCreate runs, so a listener that calls back into
		// this wrapper during creation already finds the driver result set in place.
		this.targetResultSet = targetResultSet;
		// Creation is announced last, once every field is set. Moving this call higher would hand
		// the manager a wrapper whose target or id is still unset.
		SynchronizationHelper
				.onResultSetCreate(getSynchronizationManager(), this);
	}

	/**
	 * Returns the concrete wrapper type, whereas getStatement exposes the same object only as a
	 * plain Statement.
	 */
	public StatementWrapper getStatementWrapper() {
		return this.statementWrapper;
	}

	/**
	 * Gives callers the driver object itself. Calls made on it directly bypass both the exception
	 * reporting and the close notification that this wrapper adds.
	 */
	public ResultSet getTargetResultSet() {
		return this.targetResultSet;
	}

	/**
	 * Resolves the manager on every call through the statement wrapper's connection wrapper, so a
	 * manager replaced on the connection is seen by later calls. It is used in the constructor, in
	 * close and inside every catch block.
	 */
	private ISynchronizationManager getSynchronizationManager() {
		return this.statementWrapper.getConnectionWrapper()
				.getSynchronizationManager();
	}

	/**
	 * Under JDBC a negative row counts back from the end, so absolute(-1) lands on the last row
	 * and absolute(1) on the first. The boolean is the driver's answer on whether the cursor now
	 * sits on a row.
	 */
	public boolean absolute(int row) throws SQLException {
		try {
			return this.targetResultSet.absolute(row);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			// Rethrowing the caught instance rather than a new one keeps the driver's SQLState,
			// vendor code and chained exceptions intact for the caller.
			throw e;
		}
	}

	/**
	 * Moves the driver cursor past the final row. JDBC defines this as having no effect when the
	 * result set has no rows; the wrapper adds nothing beyond exception reporting.
	 */
	public void afterLast() throws SQLException {
		try {
			this.targetResultSet.afterLast();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Puts the cursor back in front of the first row, so a following next call starts the
	 * iteration over. Forward-only drivers throw here, and that exception is reported like any
	 * other.
	 */
	public void beforeFirst() throws SQLException {
		try {
			this.targetResultSet.beforeFirst();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Discards values staged by updater calls on the current row. Under JDBC this only matters
	 * between those updater calls and updateRow, since updateRow has already sent them.
	 */
	public void cancelRowUpdates() throws SQLException {
		try {
			this.targetResultSet.cancelRowUpdates();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Once this returns, the driver's warning chain is empty, so getWarnings returns null until
	 * the driver records a new warning.
	 */
	public void clearWarnings() throws SQLException {
		try {
			this.targetResultSet.clearWarnings();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Exactly one of the two hooks fires for a call. A normal driver close leads to
	 * onResultSetClose; a SQLException from the driver close leads to onResultSetException
	 * instead, and no close event is sent.
	 */
	public void close() throws SQLException {
		try {
			this.targetResultSet.close();

			// This call sits inside the try after the target close. If the close hook itself
			// throws a SQLException, the catch below reports that exception too and rethrows it.
			SynchronizationHelper.onResultSetClose(
					getSynchronizationManager(), this);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Deletes the current row in the driver and the database. On the insert row or in a read-only
	 * result set, the driver throws and the failure is reported.
	 */
	public void deleteRow() throws SQLException {
		try {
			this.targetResultSet.deleteRow();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Maps a column label to the driver's 1-based index, which the int overloads below expect. An
	 * unknown label raises a SQLException that is reported and then rethrown.
	 */
	public int findColumn(String columnName) throws SQLException {
		try {
			return this.targetResultSet.findColumn(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns false when there are no rows. A false result is normal and sends no notification;
	 * only thrown exceptions reach the manager.
	 */
	public boolean first() throws SQLException {
		try {
			return this.targetResultSet.first();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Column indexes here and in every int overload are 1-based under JDBC, so 0 or an index past
	 * the last column makes the driver throw.
	 */
	public Array getArray(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getArray(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Array getArray(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getArray(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The returned stream belongs to the driver. Under JDBC it must be read before the next getter
	 * call on this row, and the wrapper hands it back without buffering.
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getAsciiStream(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public InputStream getAsciiStream(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getAsciiStream(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * SQL NULL comes back as null for this object-typed getter, so no wasNull check is needed to
	 * detect it.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getBigDecimal(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public BigDecimal getBigDecimal(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getBigDecimal(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * This overload is deprecated in the JDBC ResultSet interface but still forwarded, with the
	 * scale passed to the driver unchanged.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException {
		try {
			return this.targetResultSet.getBigDecimal(columnIndex, scale);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public BigDecimal getBigDecimal(String columnName, int scale)
			throws SQLException {
		try {
			return this.targetResultSet.getBigDecimal(columnName, scale);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Like the ASCII stream, the binary stream is the driver's own object and is returned
	 * unbuffered and unwrapped.
	 */
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getBinaryStream(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public InputStream getBinaryStream(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getBinaryStream(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The Blob is the driver's object, not a wrapper. Failures on later calls made directly
	 * against it are therefore not reported to the synchronization manager.
	 */
	public Blob getBlob(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getBlob(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Blob getBlob(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getBlob(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * SQL NULL reads as false under JDBC. Call wasNull afterwards to tell a stored false from a
	 * null.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getBoolean(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public boolean getBoolean(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getBoolean(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Any range check on narrowing a larger numeric column into a byte is done by the driver; the
	 * wrapper passes the value through unchanged.
	 */
	public byte getByte(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getByte(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public byte getByte(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getByte(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns the driver's byte array as is, so an array handed out here is not copied by the
	 * wrapper.
	 */
	public byte[] getBytes(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getBytes(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public byte[] getBytes(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getBytes(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Unlike getString, this reader comes straight from the driver with no CharsetTransformer
	 * step, so the characters it yields are not converted by this wrapper.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getCharacterStream(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Reader getCharacterStream(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getCharacterStream(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The Clob text is not run through CharsetTransformer either; only the two getString overloads
	 * convert text.
	 */
	public Clob getClob(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getClob(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Clob getClob(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getClob(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns one of the ResultSet CONCUR_ constants as the driver reports it. The wrapper
	 * forwards updater calls whether or not the result set is updatable, and the driver throws
	 * when it is not.
	 */
	public int getConcurrency() throws SQLException {
		try {
			return this.targetResultSet.getConcurrency();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Reports the driver's cursor name, which the driver may not support; if it throws, the
	 * exception is reported and then rethrown.
	 */
	public String getCursorName() throws SQLException {
		try {
			return this.targetResultSet.getCursorName();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The JDBC date type is returned as the driver built it, with no time-zone handling added by
	 * the wrapper.
	 */
	public Date getDate(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getDate(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Date getDate(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getDate(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The Calendar supplies the time zone the driver uses to build the date when the database
	 * value carries none of its own.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		try {
			return this.targetResultSet.getDate(columnIndex, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Date getDate(String columnName, Calendar cal) throws SQLException {
		try {
			return this.targetResultSet.getDate(columnName, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Numeric getters return 0 for SQL NULL under JDBC, so a null column yields 0.0 here; wasNull
	 * is the only way to tell it apart from a stored zero.
	 */
	public double getDouble(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getDouble(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public double getDouble(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getDouble(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns the FETCH_ direction currently set on the driver, either the driver's default or the
	 * value given through setFetchDirection.
	 */
	public int getFetchDirection() throws SQLException {
		try {
			return this.targetResultSet.getFetchDirection();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Reports the driver's fetch size, which may differ from the value last passed to setFetchSize
	 * because the wrapper stores no copy.
	 */
	public int getFetchSize() throws SQLException {
		try {
			return this.targetResultSet.getFetchSize();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Float narrowing and rounding are the driver's; the wrapper adds no conversion of its own.
	 */
	public float getFloat(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getFloat(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public float getFloat(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getFloat(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * A NULL INTEGER column reads as 0 here, so pair this call with wasNull when 0 is a valid
	 * stored value.
	 */
	public int getInt(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getInt(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public int getInt(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getInt(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns 0 for SQL NULL, exactly like getInt.
	 */
	public long getLong(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getLong(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public long getLong(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getLong(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * A fresh ResultSetMetaDataWrapper is built around the driver metadata on every call, with
	 * this wrapper passed as its parent, so two calls return distinct objects.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		try {
			ResultSetMetaData targetMetaData = this.targetResultSet
					.getMetaData();
			// If the driver's getMetaData throws, no wrapper is created and the exception is
			// reported and rethrown like any other.
			ResultSetMetaDataWrapper resultSetMetaDataWrapper = new ResultSetMetaDataWrapper(
					this, targetMetaData);

			return resultSetMetaDataWrapper;
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns the value exactly as the driver produced it. Even when it is a String, it skips the
	 * CharsetTransformer conversion that getString applies.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getObject(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Object getObject(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getObject(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The type map is handed to the driver unchanged and decides how user-defined SQL types are
	 * mapped to Java classes.
	 */
	public Object getObject(int columnIndex, Map<String, Class<?>> typeMap)
			throws SQLException {
		try {
			return this.targetResultSet.getObject(columnIndex, typeMap);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Object getObject(String columnName, Map<String, Class<?>> typeMap)
			throws SQLException {
		try {
			return this.targetResultSet.getObject(columnName, typeMap);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The Ref is returned unwrapped, so later calls made on it go straight to the driver.
	 */
	public Ref getRef(int i) throws SQLException {
		try {
			return this.targetResultSet.getRef(i);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Ref getRef(String colName) throws SQLException {
		try {
			return this.targetResultSet.getRef(colName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns 0 when there is no current row, for example before the first next call or after the
	 * last row, under JDBC.
	 */
	public int getRow() throws SQLException {
		try {
			return this.targetResultSet.getRow();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns 0 for SQL NULL, like the other primitive getters.
	 */
	public short getShort(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getShort(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public short getShort(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getShort(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns the owning statement wrapper rather than the driver statement, so code that walks
	 * from a result set back to its statement stays inside the wrapped layer. It never touches the
	 * target and has no catch block.
	 */
	public Statement getStatement() throws SQLException {
		return this.statementWrapper;
	}

	/**
	 * Reads the raw value from the driver, passes it together with the connection wrapper to
	 * CharsetTransformer.fromDatabase, and returns the converted string rather than the driver's.
	 */
	public String getString(int columnIndex) throws SQLException {
		try {
			String s = this.targetResultSet.getString(columnIndex);
			// The connection wrapper is read straight from the statement's field rather than
			// through getConnectionWrapper. The conversion sits inside the try, so a SQLException
			// from either the read or the conversion is reported.
			s = CharsetTransformer.fromDatabase(
					this.statementWrapper.connectionWrapper, s);
			return s;
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Performs the same two steps as the index overload. Both overloads must change together so
	 * that reading a column by index or by label returns the same text.
	 */
	public String getString(String columnName) throws SQLException {
		try {
			String s = this.targetResultSet.getString(columnName);
			s = CharsetTransformer.fromDatabase(
					this.statementWrapper.connectionWrapper, s);
			return s;
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns the driver's time value unchanged; no Calendar is used in this overload.
	 */
	public Time getTime(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getTime(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Time getTime(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getTime(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The Calendar gives the time zone for building the time when the database stores none, under
	 * JDBC.
	 */
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		try {
			return this.targetResultSet.getTime(columnIndex, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Time getTime(String columnName, Calendar cal) throws SQLException {
		try {
			return this.targetResultSet.getTime(columnName, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Fractional seconds are whatever the driver supplies; the wrapper does not truncate or round
	 * them.
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getTimestamp(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Timestamp getTimestamp(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getTimestamp(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Calendar-based timestamp read, forwarded as is; the driver applies the time zone.
	 */
	public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws SQLException {
		try {
			return this.targetResultSet.getTimestamp(columnIndex, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Timestamp getTimestamp(String columnName, Calendar cal)
			throws SQLException {
		try {
			return this.targetResultSet.getTimestamp(columnName, cal);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns the driver's TYPE_ constant. With TYPE_FORWARD_ONLY, positioning calls such as
	 * absolute, previous and first throw in the driver, and those exceptions are reported.
	 */
	public int getType() throws SQLException {
		try {
			return this.targetResultSet.getType();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The driver builds the URL, and a malformed stored value makes it throw a SQLException, which
	 * is reported here.
	 */
	public URL getURL(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getURL(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public URL getURL(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getURL(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Deprecated in the JDBC ResultSet interface, yet still delegated without change.
	 */
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		try {
			return this.targetResultSet.getUnicodeStream(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public InputStream getUnicodeStream(String columnName) throws SQLException {
		try {
			return this.targetResultSet.getUnicodeStream(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Only the driver's warnings appear here. Warnings are not a SQLException raised by this call,
	 * so they are never passed to onResultSetException.
	 */
	public SQLWarning getWarnings() throws SQLException {
		try {
			return this.targetResultSet.getWarnings();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Valid only while the cursor is on the insert row reached through moveToInsertRow; otherwise
	 * the driver throws and the failure is reported.
	 */
	public void insertRow() throws SQLException {
		try {
			this.targetResultSet.insertRow();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns false for an empty result set under JDBC, even though no row can be current.
	 */
	public boolean isAfterLast() throws SQLException {
		try {
			return this.targetResultSet.isAfterLast();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Also returns false when the result set has no rows, so it cannot on its own separate an
	 * empty result from a started iteration.
	 */
	public boolean isBeforeFirst() throws SQLException {
		try {
			return this.targetResultSet.isBeforeFirst();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * True only while the cursor is on the first row; on an empty result it is false.
	 */
	public boolean isFirst() throws SQLException {
		try {
			return this.targetResultSet.isFirst();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Some drivers must read ahead to answer this, which may cost a fetch; the wrapper adds no
	 * caching.
	 */
	public boolean isLast() throws SQLException {
		try {
			return this.targetResultSet.isLast();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns false when the result set has no rows, mirroring first.
	 */
	public boolean last() throws SQLException {
		try {
			return this.targetResultSet.last();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns the cursor to the row it was on before moveToInsertRow. Under JDBC it has no effect
	 * when the cursor is not on the insert row.
	 */
	public void moveToCurrentRow() throws SQLException {
		try {
			this.targetResultSet.moveToCurrentRow();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Staged updater values on this row are then sent by insertRow; call moveToCurrentRow
	 * afterwards to get back to the previous row.
	 */
	public void moveToInsertRow() throws SQLException {
		try {
			this.targetResultSet.moveToInsertRow();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The usual loop driver. It returns false once the rows are exhausted, which is a normal
	 * result and not reported; only a thrown SQLException reaches the manager.
	 */
	public boolean next() throws SQLException {
		try {
			return this.targetResultSet.next();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Moves back one row and returns false when that steps in front of the first row.
	 */
	public boolean previous() throws SQLException {
		try {
			return this.targetResultSet.previous();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Reloads the current row from the database and, under JDBC, discards updater values not yet
	 * sent by updateRow.
	 */
	public void refreshRow() throws SQLException {
		try {
			this.targetResultSet.refreshRow();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Moves by an offset from the current row, so from row 5 relative(-2) lands on row 3 and
	 * relative(0) stays put. The boolean tells whether the cursor is still on a row.
	 */
	public boolean relative(int rows) throws SQLException {
		try {
			return this.targetResultSet.relative(rows);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Whether deletions are visible here depends on the driver's detection support; the wrapper
	 * only forwards the answer.
	 */
	public boolean rowDeleted() throws SQLException {
		try {
			return this.targetResultSet.rowDeleted();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Like rowDeleted, this reflects only what the driver can detect.
	 */
	public boolean rowInserted() throws SQLException {
		try {
			return this.targetResultSet.rowInserted();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Reports the driver's view of whether the current row was updated; the wrapper tracks no
	 * updates itself.
	 */
	public boolean rowUpdated() throws SQLException {
		try {
			return this.targetResultSet.rowUpdated();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The direction is only a hint to the driver, and a value it rejects raises a SQLException
	 * that is reported.
	 */
	public void setFetchDirection(int direction) throws SQLException {
		try {
			this.targetResultSet.setFetchDirection(direction);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * A hint passed to the driver. The wrapper keeps no copy, so getFetchSize reports whatever the
	 * driver chose.
	 */
	public void setFetchSize(int rows) throws SQLException {
		try {
			this.targetResultSet.setFetchSize(rows);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Updater calls only stage a value in the driver; nothing reaches the database until updateRow
	 * or insertRow runs.
	 */
	public void updateArray(int columnIndex, Array x) throws SQLException {
		try {
			this.targetResultSet.updateArray(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateArray(String columnName, Array x) throws SQLException {
		try {
			this.targetResultSet.updateArray(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The int length tells the driver how many bytes to read from the stream; reading and closing
	 * the stream is left to the driver and the caller.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		try {
			this.targetResultSet.updateAsciiStream(columnIndex, x, length);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateAsciiStream(String columnName, InputStream x, int length)
			throws SQLException {
		try {
			this.targetResultSet.updateAsciiStream(columnName, x, length);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Precision and scale rules for the target column are enforced by the driver, not by the
	 * wrapper.
	 */
	public void updateBigDecimal(int columnIndex, BigDecimal x)
			throws SQLException {
		try {
			this.targetResultSet.updateBigDecimal(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateBigDecimal(String columnName, BigDecimal x)
			throws SQLException {
		try {
			this.targetResultSet.updateBigDecimal(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Same staging rule as the other updater methods, with the int length bounding how much the
	 * driver reads.
	 */
	public void updateBinaryStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		try {
			this.targetResultSet.updateBinaryStream(columnIndex, x, length);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateBinaryStream(String columnName, InputStream x, int length)
			throws SQLException {
		try {
			this.targetResultSet.updateBinaryStream(columnName, x, length);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Accepts a driver or application Blob and stages it on the current row without wrapping it.
	 */
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		try {
			this.targetResultSet.updateBlob(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateBlob(String columnName, Blob x) throws SQLException {
		try {
			this.targetResultSet.updateBlob(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The boolean is staged in the driver until updateRow or insertRow sends it.
	 */
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		try {
			this.targetResultSet.updateBoolean(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateBoolean(String columnName, boolean x) throws SQLException {
		try {
			this.targetResultSet.updateBoolean(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateByte(int columnIndex, byte x) throws SQLException {
		try {
			this.targetResultSet.updateByte(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateByte(String columnName, byte x) throws SQLException {
		try {
			this.targetResultSet.updateByte(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The array reference is passed straight to the driver, so changes made to it before updateRow
	 * depend on whether the driver has already copied it.
	 */
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		try {
			this.targetResultSet.updateBytes(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateBytes(String columnName, byte[] x) throws SQLException {
		try {
			this.targetResultSet.updateBytes(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The int length bounds the characters read from the Reader; the text is not run through
	 * CharsetTransformer.
	 */
	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
		try {
			this.targetResultSet.updateCharacterStream(columnIndex, x, length);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateCharacterStream(String columnName, Reader x, int length)
			throws SQLException {
		try {
			this.targetResultSet.updateCharacterStream(columnName, x, length);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
		try {
			this.targetResultSet.updateClob(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateClob(String columnName, Clob x) throws SQLException {
		try {
			this.targetResultSet.updateClob(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The date is staged as given, with no time-zone adjustment by the wrapper.
	 */
	public void updateDate(int columnIndex, Date x) throws SQLException {
		try {
			this.targetResultSet.updateDate(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateDate(String columnName, Date x) throws SQLException {
		try {
			this.targetResultSet.updateDate(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateDouble(int columnIndex, double x) throws SQLException {
		try {
			this.targetResultSet.updateDouble(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateDouble(String columnName, double x) throws SQLException {
		try {
			this.targetResultSet.updateDouble(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
		try {
			this.targetResultSet.updateFloat(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateFloat(String columnName, float x) throws SQLException {
		try {
			this.targetResultSet.updateFloat(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateInt(int columnIndex, int x) throws SQLException {
		try {
			this.targetResultSet.updateInt(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateInt(String columnName, int x) throws SQLException {
		try {
			this.targetResultSet.updateInt(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateLong(int columnIndex, long x) throws SQLException {
		try {
			this.targetResultSet.updateLong(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateLong(String columnName, long x) throws SQLException {
		try {
			this.targetResultSet.updateLong(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Stages SQL NULL for the column, which is the only updater that needs no value argument.
	 */
	public void updateNull(int columnIndex) throws SQLException {
		try {
			this.targetResultSet.updateNull(columnIndex);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateNull(String columnName) throws SQLException {
		try {
			this.targetResultSet.updateNull(columnName);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The driver picks the SQL type from the Java class of x.
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException {
		try {
			this.targetResultSet.updateObject(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateObject(String columnName, Object x) throws SQLException {
		try {
			this.targetResultSet.updateObject(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Under JDBC the scale applies to DECIMAL and NUMERIC targets and to certain stream types; it
	 * is passed through unchanged.
	 */
	public void updateObject(int columnIndex, Object x, int scale)
			throws SQLException {
		try {
			this.targetResultSet.updateObject(columnIndex, x, scale);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateObject(String columnName, Object x, int scale)
			throws SQLException {
		try {
			this.targetResultSet.updateObject(columnName, x, scale);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException {
		try {
			this.targetResultSet.updateRef(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateRef(String columnName, Ref x) throws SQLException {
		try {
			this.targetResultSet.updateRef(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Sends the staged updater values for the current row to the database. Calling it on the
	 * insert row makes the driver throw, and that failure is reported.
	 */
	public void updateRow() throws SQLException {
		try {
			this.targetResultSet.updateRow();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateShort(int columnIndex, short x) throws SQLException {
		try {
			this.targetResultSet.updateShort(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateShort(String columnName, short x) throws SQLException {
		try {
			this.targetResultSet.updateShort(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The value reaches the driver exactly as given. No CharsetTransformer step runs on this path,
	 * unlike getString on reads.
	 */
	public void updateString(int columnIndex, String x) throws SQLException {
		try {
			this.targetResultSet.updateString(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateString(String columnName, String x) throws SQLException {
		try {
			this.targetResultSet.updateString(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Staged unchanged, like the other temporal updaters.
	 */
	public void updateTime(int columnIndex, Time x) throws SQLException {
		try {
			this.targetResultSet.updateTime(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateTime(String columnName, Time x) throws SQLException {
		try {
			this.targetResultSet.updateTime(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Passed to the driver as is, fractional seconds included.
	 */
	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		try {
			this.targetResultSet.updateTimestamp(columnIndex, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateTimestamp(String columnName, Timestamp x)
			throws SQLException {
		try {
			this.targetResultSet.updateTimestamp(columnName, x);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Answers for the last getter called on the driver. Each getter here makes exactly one target
	 * read, so the answer still matches the column the caller last asked for, even after
	 * getString's conversion.
	 */
	public boolean wasNull() throws SQLException {
		try {
			return this.targetResultSet.wasNull();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(
					getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public String getDataSourceName() {
		return this.dataSourceName;
	}

	/**
	 * Overrides the name copied from the statement in the constructor, for this wrapper only.
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * Null when no result-set synchronizations existed at construction and setId has not been
	 * called since.
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * Replaces the id whether or not the constructor generated one. This setter does not notify
	 * the synchronization manager of the change.
	 */
	public void setId(String id) {
		this.id = id;
	}

	// JDBC 4 methods: delegate to the target

	public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
		// The typed getObject forwards the requested class to the driver for conversion. The
		// wrapper converts nothing itself, not even a String result.
		try {
			return this.targetResultSet.getObject(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Index-based counterpart of the typed getObject, with the same pass-through behaviour.
	 */
	public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
		try {
			return this.targetResultSet.getObject(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Reflects the driver's state, so a target closed directly through getTargetResultSet reads as
	 * closed here even though no close notification was sent.
	 */
	public boolean isClosed() throws SQLException {
		try {
			return this.targetResultSet.isClosed();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns the driver's HOLD_ or CLOSE_ holdability constant for this result set.
	 */
	public int getHoldability() throws SQLException {
		try {
			return this.targetResultSet.getHoldability();
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Long-length variant; the driver reads up to arg2 characters from the Reader.
	 */
	public void updateCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Variant without a length: the driver reads the Reader until it ends.
	 */
	public void updateCharacterStream(int arg0, Reader arg1) throws SQLException {
		try {
			this.targetResultSet.updateCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateCharacterStream(String arg0, Reader arg1) throws SQLException {
		try {
			this.targetResultSet.updateCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The stream supplies the Blob bytes and is read by the driver until it ends.
	 */
	public void updateBlob(String arg0, InputStream arg1) throws SQLException {
		try {
			this.targetResultSet.updateBlob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The long length bounds how many bytes the driver takes from the stream.
	 */
	public void updateBlob(int arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateBlob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateBlob(String arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateBlob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateBlob(int arg0, InputStream arg1) throws SQLException {
		try {
			this.targetResultSet.updateBlob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The Clob content comes from the Reader, limited to arg2 characters.
	 */
	public void updateClob(String arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateClob(int arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Reader-based Clob update without a length, so the driver consumes the whole Reader.
	 */
	public void updateClob(int arg0, Reader arg1) throws SQLException {
		try {
			this.targetResultSet.updateClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateClob(String arg0, Reader arg1) throws SQLException {
		try {
			this.targetResultSet.updateClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * RowId values are driver-specific objects and are passed on without inspection.
	 */
	public void updateRowId(int arg0, RowId arg1) throws SQLException {
		try {
			this.targetResultSet.updateRowId(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateRowId(String arg0, RowId arg1) throws SQLException {
		try {
			this.targetResultSet.updateRowId(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Like updateString, the national string is staged with no charset conversion by the wrapper.
	 */
	public void updateNString(String arg0, String arg1) throws SQLException {
		try {
			this.targetResultSet.updateNString(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateNString(int arg0, String arg1) throws SQLException {
		try {
			this.targetResultSet.updateNString(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Long-length NClob update from a Reader, forwarded to the driver unchanged.
	 */
	public void updateNClob(int arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateNClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateNClob(String arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateNClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateNClob(int arg0, Reader arg1) throws SQLException {
		try {
			this.targetResultSet.updateNClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The NClob object is handed to the driver as is.
	 */
	public void updateNClob(String arg0, NClob arg1) throws SQLException {
		try {
			this.targetResultSet.updateNClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateNClob(int arg0, NClob arg1) throws SQLException {
		try {
			this.targetResultSet.updateNClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateNClob(String arg0, Reader arg1) throws SQLException {
		try {
			this.targetResultSet.updateNClob(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The SQLXML object is staged without being read or copied here.
	 */
	public void updateSQLXML(String arg0, SQLXML arg1) throws SQLException {
		try {
			this.targetResultSet.updateSQLXML(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateSQLXML(int arg0, SQLXML arg1) throws SQLException {
		try {
			this.targetResultSet.updateSQLXML(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * National character stream update with no length; the driver reads the Reader fully.
	 */
	public void updateNCharacterStream(int arg0, Reader arg1) throws SQLException {
		try {
			this.targetResultSet.updateNCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The long length caps the characters the driver reads for the national column.
	 */
	public void updateNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateNCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateNCharacterStream(String arg0, Reader arg1) throws SQLException {
		try {
			this.targetResultSet.updateNCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateNCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateNCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returns the driver's RowId for the named column without wrapping it.
	 */
	public RowId getRowId(String arg0) throws SQLException {
		try {
			return this.targetResultSet.getRowId(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public RowId getRowId(int arg0) throws SQLException {
		try {
			return this.targetResultSet.getRowId(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The NClob is the driver's own object, and later calls made on it are not reported.
	 */
	public NClob getNClob(String arg0) throws SQLException {
		try {
			return this.targetResultSet.getNClob(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public NClob getNClob(int arg0) throws SQLException {
		try {
			return this.targetResultSet.getNClob(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The SQLXML value is returned unwrapped, so its own read calls go straight to the driver.
	 */
	public SQLXML getSQLXML(int arg0) throws SQLException {
		try {
			return this.targetResultSet.getSQLXML(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public SQLXML getSQLXML(String arg0) throws SQLException {
		try {
			return this.targetResultSet.getSQLXML(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Returned untouched from the driver. Only getString applies CharsetTransformer, so the two
	 * getters can yield different text for the same column.
	 */
	public String getNString(String arg0) throws SQLException {
		try {
			return this.targetResultSet.getNString(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Index overload with the same pass-through behaviour as the label version.
	 */
	public String getNString(int arg0) throws SQLException {
		try {
			return this.targetResultSet.getNString(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * The reader is the driver's and is not converted.
	 */
	public Reader getNCharacterStream(String arg0) throws SQLException {
		try {
			return this.targetResultSet.getNCharacterStream(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public Reader getNCharacterStream(int arg0) throws SQLException {
		try {
			return this.targetResultSet.getNCharacterStream(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}



	/**
	 * Length-less ASCII stream update; the driver reads the stream until it ends.
	 */
	public void updateAsciiStream(int arg0, InputStream arg1) throws SQLException {
		try {
			this.targetResultSet.updateAsciiStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateAsciiStream(String arg0, InputStream arg1) throws SQLException {
		try {
			this.targetResultSet.updateAsciiStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Long-length ASCII stream update, bounded by arg2 bytes.
	 */
	public void updateAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateAsciiStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateAsciiStream(String arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateAsciiStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Long-length binary stream update; the driver takes at most arg2 bytes.
	 */
	public void updateBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateBinaryStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Binary stream update with no length, consumed to its end by the driver.
	 */
	public void updateBinaryStream(int arg0, InputStream arg1) throws SQLException {
		try {
			this.targetResultSet.updateBinaryStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateBinaryStream(String arg0, InputStream arg1) throws SQLException {
		try {
			this.targetResultSet.updateBinaryStream(arg0, arg1);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	public void updateBinaryStream(String arg0, InputStream arg1, long arg2) throws SQLException {
		try {
			this.targetResultSet.updateBinaryStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Checks this wrapper first, then the driver object, then asks the driver to unwrap further,
	 * and returns the first match. For example, unwrap(ResultSet.class) yields this wrapper, not
	 * the driver result set, because the wrapper itself implements ResultSet.
	 */
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		try {
			if (arg0.isInstance(this)) {
				return arg0.cast(this);
			}
			// Reached only when the wrapper is not an instance of the class. Asking for the
			// driver's concrete class therefore returns the target without a driver call.
			if (arg0.isInstance(this.targetResultSet)) {
				return arg0.cast(this.targetResultSet);
			}
			// Used only when neither object matches. The driver then unwraps or throws, and its
			// exception is reported and rethrown.
			return this.targetResultSet.unwrap(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

	/**
	 * Follows unwrap's order with short-circuit ors, so the driver's isWrapperFor is consulted
	 * only when neither this wrapper nor the target is already an instance of the class. A true
	 * answer thus lines up with the object unwrap would return for the same class.
	 */
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		try {
			return arg0.isInstance(this) || arg0.isInstance(this.targetResultSet) || this.targetResultSet.isWrapperFor(arg0);
		} catch (SQLException e) {
			SynchronizationHelper.onResultSetException(getSynchronizationManager(), this, e);
			throw e;
		}
	}

}
