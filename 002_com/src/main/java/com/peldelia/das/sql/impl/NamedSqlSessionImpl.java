/*
 * Runs iBATIS mapped statements on a caller-supplied JDBC connection, through a session opened on
 * the shared client from SqlMapClientManager. On each call a DataObject parameter becomes a nested
 * map of its set properties, the named SQL handlers receive the statement and that map, and then
 * the statement runs. After execute succeeds, data-type values the statement wrote into the map
 * are copied back into the DataObject. Map rows become DataObjects when the statement's result
 * class names an SDO type. Statement and query failures are rethrown through
 * NamedSqlExceptionHelper.
 */
package com.peldelia.das.sql.impl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.allavan.das.sql.INamedSqlSession;
import com.ibatis.sqlmap.client.SqlMapSession;
import com.ibatis.sqlmap.client.event.RowHandler;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.mapping.statement.StatementType;
import com.peldelia.das.sql.impl.exception.NamedSqlExceptionHelper;
import com.peldelia.das.sql.impl.nhandler.NamedSqlHandlerManager;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.ext.das.sql.DASSqlRuntimeException;
import com.peldelia.ext.das.sql.ExceptionConstant;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.ExtendedDataObject;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

/**
 * Named SQL session: runs the statements of SqlMapClientManager's client by id on the given
 * connection, with a DataObject, a Map or a simple value as parameter. Matching named SQL handlers
 * run before each statement.
 */
public class NamedSqlSessionImpl implements INamedSqlSession {

	private final SqlMapClientImpl client;

	private final SqlMapSession session;

	public NamedSqlSessionImpl(Connection conn) {
		// The manager builds the client lazily and returns null when no named SQL file was read,
		// which fails here.
		client = (SqlMapClientImpl) SqlMapClientManager.INSTANCE.getClient();
		if (client == null) {
			throw new DASSqlRuntimeException(ExceptionConstant.DAS_14102001, new Object[] { "SqlMapClient" });
		}
		session = client.openSession(conn);
	}

	public void close() {
		session.close();
	}

	private MappedStatement statement(String statementName) {
		// Ids take the form "namespace.id", because the client is built with statement namespaces
		// on.
		return client.getMappedStatement(statementName);
	}

	/**
	 * The iBATIS parameter: a DataObject is exchanged as a map of its set properties (nested
	 * DataObjects as nested maps).
	 */
	private Object toParameter(Object parameterObject) {
		// Values other than DataObjects, such as maps, simple values and null, pass through
		// unchanged.
		if (!(parameterObject instanceof DataObject)) {
			return parameterObject;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		DataObject dataObject = (DataObject) parameterObject;
		// Only set properties enter the map, so unset ones are absent rather than null. A nested
		// DataObject is converted recursively: a set id of 5 and a set owner give {id=5,
		// owner={...}}. A DataObject that is not an ExtendedDataObject fails with
		// ClassCastException.
		for (Object o : ((ExtendedDataObject) dataObject).getInstanceProperties()) {
			Property p = (Property) o;
			if (dataObject.isSet(p)) {
				Object value = dataObject.get(p);
				map.put(p.getName(), value instanceof DataObject ? toParameter(value) : value);
			}
		}
		return map;
	}

	/**
	 * Values the statement wrote into the parameter map (generated keys, handler parameters) go back
	 * into the DataObject.
	 */
	@SuppressWarnings("rawtypes")
	private void copyBack(Object parameterObject, Object parameter) {
		// Only a DataObject that was converted into a map can receive values back; map and simple
		// parameters already hold whatever the statement wrote.
		if (!(parameterObject instanceof DataObject) || !(parameter instanceof Map)) {
			return;
		}
		DataObject dataObject = (DataObject) parameterObject;
		for (Object o : ((Map) parameter).entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			Property p = dataObject.getInstanceProperty(String.valueOf(entry.getKey()));
			// Only single-valued data-type properties are written back; unknown keys, nested maps
			// and many-valued entries are skipped.
			if (p != null && !p.isMany() && p.getType().isDataType()) {
				Object value = entry.getValue();
				Object old = dataObject.isSet(p) ? dataObject.get(p) : null;
				// Null and unchanged values are skipped, so a generated key 42 replaces an unset
				// id, while an id that is already 42 is left untouched.
				if (value != null && !value.equals(old)) {
					dataObject.set(p, DataUtil.toSDOValue(p.getType(), value));
				}
			}
		}
	}

	/**
	 * A result row of a statement whose result class is an SDO type becomes a DataObject of that
	 * type; columns are matched to properties by name, ignoring case.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List convert(String statementName, List rows) {
		// null means the result class is a Java class, so rows are returned exactly as iBATIS
		// built them; an empty name stands for an untyped DataObject.
		String typeName = SqlMapClientManager.INSTANCE.getResultType(statementName);
		if (typeName == null) {
			return rows;
		}
		List result = new ArrayList(rows.size());
		for (Object row : rows) {
			if (!(row instanceof Map)) {
				result.add(row);
				continue;
			}
			// An empty type name is passed on as null.
			DataObject dataObject = DataObjectHelper.createDataObject(typeName.length() == 0 ? null : typeName);
			for (Object o : ((Map) row).entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				String column = String.valueOf(entry.getKey());
				Property p = property(dataObject, column);
				Object value = entry.getValue();
				if (p == null) {
					// A column that matches no property is set by name, without conversion.
					dataObject.set(column, value);
				} else if (value != null && p.getType().isDataType()) {
					dataObject.set(p, DataUtil.toSDOValue(p.getType(), value));
				} else {
					dataObject.set(p, value);
				}
			}
			result.add(dataObject);
		}
		return result;
	}

	private Property property(DataObject dataObject, String column) {
		// The exact name is tried first, then the first type property whose name matches ignoring
		// case, so a column ORDER_ID finds property order_id.
		Property p = dataObject.getInstanceProperty(column);
		if (p != null) {
			return p;
		}
		for (Object o : dataObject.getType().getProperties()) {
			if (((Property) o).getName().equalsIgnoreCase(column)) {
				return (Property) o;
			}
		}
		return null;
	}

	private Object prepare(String statementName, Object parameterObject) {
		Object parameter = toParameter(parameterObject);
		// Handlers receive the map form, so changes they make to it reach the statement and, in
		// execute, come back to the DataObject through copyBack.
		NamedSqlHandlerManager.getInstance().beforeExecute(statement(statementName), parameter);
		return parameter;
	}

	public Integer execute(String statementName, Object parameterObject) throws DASSqlRuntimeException {
		try {
			// The statement type is read before prepare, so an unknown id fails before any handler
			// runs.
			StatementType type = statement(statementName).getStatementType();
			Object parameter = prepare(statementName, parameterObject);
			int count;
			if (type == StatementType.INSERT) {
				// iBATIS insert returns the generated key rather than a row count, so one row is
				// reported.
				session.insert(statementName, parameter);
				count = 1;
			} else if (type == StatementType.DELETE) {
				count = session.delete(statementName, parameter);
			} else {
				// Any other statement type runs as an update and reports iBATIS's row count.
				count = session.update(statementName, parameter);
			}
			// Runs only after the statement succeeds, so a failure leaves the DataObject as it
			// was.
			copyBack(parameterObject, parameter);
			return count;
		} catch (Exception e) {
			// Any exception, including one thrown by a handler, is converted into the DAS
			// exception form.
			throw NamedSqlExceptionHelper.convertDefaultException(e);
		}
	}

	@SuppressWarnings("rawtypes")
	public List queryForList(String statementName, Object parameterObject) throws DASSqlRuntimeException {
		try {
			return convert(statementName, session.queryForList(statementName, prepare(statementName, parameterObject)));
		} catch (Exception e) {
			throw NamedSqlExceptionHelper.convertDefaultException(e);
		}
	}

	@SuppressWarnings("rawtypes")
	public List queryForList(String statementName, Object parameterObject, int skipResults, int maxResults)
			throws DASSqlRuntimeException {
		try {
			// iBATIS skips skipResults rows and returns at most maxResults rows before they are
			// turned into DataObjects.
			return convert(statementName,
					session.queryForList(statementName, prepare(statementName, parameterObject), skipResults, maxResults));
		} catch (Exception e) {
			throw NamedSqlExceptionHelper.convertDefaultException(e);
		}
	}

	/**
	 * The number of rows the select returns.
	 */
	public int count(String statementName, Object parameterObject) throws DASSqlRuntimeException {
		// An array lets the anonymous handler increment a value the method then reads; rows are
		// counted as they stream by and are not kept.
		final int[] count = new int[1];
		try {
			session.queryWithRowHandler(statementName, prepare(statementName, parameterObject), new RowHandler() {
				public void handleRow(Object valueObject) {
					count[0]++;
				}
			});
			return count[0];
		} catch (Exception e) {
			throw NamedSqlExceptionHelper.convertDefaultException(e);
		}
	}

	public void startBatch() throws DASSqlRuntimeException {
		try {
			// Only SQLException is converted here; runtime errors pass out unchanged.
			session.startBatch();
		} catch (SQLException e) {
			throw NamedSqlExceptionHelper.convertDefaultException(e);
		}
	}

	public int executeBatch() throws DASSqlRuntimeException {
		try {
			// Runs the statements queued since startBatch and returns iBATIS's total count.
			return session.executeBatch();
		} catch (SQLException e) {
			throw NamedSqlExceptionHelper.convertDefaultException(e);
		}
	}
}
