/*
 * Builds and runs a Spring StoredProcedure whose parameters are declared at run time. Callers add
 * IN, IN/OUT and OUT parameters in order; each add declares the parameter to the StoredProcedure
 * and, for IN and IN/OUT, records the value to send, and execute() then passes those recorded
 * values. getSqlType turns type names into java.sql.Types codes, and sqlTypeToJavaType maps a code
 * to a Java class.
 */
package com.tortevan.cargotrans.edi.bean;

import com.tortevan.cargotrans.edi.utils.Utils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.jdbc.core.SqlInOutParameter;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.object.StoredProcedure;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * A stored procedure call whose IN, IN/OUT and OUT parameters are declared one by one; execute()
 * sends the IN values and returns the OUT values (and result sets) by name.
 */
public class ProcedureBean extends StoredProcedure {
	/**
	 * Keys are lower case because getSqlType lower-cases the name before the lookup; an alias wins
	 * over a java.sql.Types field of the same name.
	 */
	private static final Map<String, Integer> TypeAliases = new HashMap<String, Integer>();
	static {
		TypeAliases.put("int", Types.INTEGER);
		TypeAliases.put("int4", Types.INTEGER);
		TypeAliases.put("int2", Types.SMALLINT);
		TypeAliases.put("int8", Types.BIGINT);
		TypeAliases.put("datetime", Types.TIMESTAMP);
		TypeAliases.put("text", Types.VARCHAR);
		TypeAliases.put("nvarchar", Types.NVARCHAR);
		TypeAliases.put("money", Types.DECIMAL);
		TypeAliases.put("bool", Types.BOOLEAN);
	}

	/**
	 * IN and IN/OUT values by parameter name; insertion order keeps them in declaration order for
	 * toString.
	 */
	private final Map<String, Object> inValues = new LinkedHashMap<String, Object>();
	private boolean newSession;
	/**
	 * Return value of the last execute, kept only for toString.
	 */
	private Object result;

	public ProcedureBean() {
	}

	/**
	 * Runs on the DataSource behind the session factory: in the current transaction, or in a new
	 * one of its own when bNewSession is true.
	 */
	public ProcedureBean(SessionFactory sessionFactory, boolean bNewSession) {
		setDataSource(Utils.getDataSource(sessionFactory));
		this.newSession = bNewSession;
	}

	/**
	 * Accepts java.sql.Types names and the usual database aliases (int, int2, datetime …); a
	 * length such as "(256)" is ignored.
	 */
	public static int getSqlType(String typeName) {
		// Worked example: " varchar(64) " trims to "varchar(64)", is cut before index 7 to
		// "varchar", is no alias and resolves to Types.VARCHAR. A name that starts with ( is not
		// cut, and a null name throws NullPointerException.
		String name = typeName.trim();
		int index = name.indexOf('(');
		if (index > 0) {
			name = name.substring(0, index).trim();
		}
		name = name.toLowerCase(Locale.ENGLISH);
		Integer type = TypeAliases.get(name);
		if (type != null) {
			return type;
		}
		try {
			// Types holds public static int constants named in upper case, so the lower-cased name
			// is raised again for the reflective lookup; any failure, a missing field included,
			// becomes IllegalArgumentException naming the text as given.
			Field field = Types.class.getField(name.toUpperCase(Locale.ENGLISH));
			return field.getInt(null);
		} catch (Exception e) {
			throw new IllegalArgumentException("Unknown sql type:" + typeName);
		}
	}

	public static Class<?> sqlTypeToJavaType(int sqlType) {
		switch (sqlType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.CLOB:
			return String.class;
		case Types.TINYINT:
		case Types.SMALLINT:
			return Short.class;
		case Types.INTEGER:
			return Integer.class;
		case Types.BIGINT:
			return Long.class;
		case Types.REAL:
		case Types.FLOAT:
			return Float.class;
		case Types.DOUBLE:
			return Double.class;
		case Types.NUMERIC:
		case Types.DECIMAL:
			return BigDecimal.class;
		case Types.BIT:
		case Types.BOOLEAN:
			return Boolean.class;
		case Types.DATE:
			return java.sql.Date.class;
		case Types.TIME:
			return java.sql.Time.class;
		case Types.TIMESTAMP:
			return java.sql.Timestamp.class;
		// Codes not listed here map to Object.
		default:
			return Object.class;
		}
	}

	public void addInParameter(String name, Object value, int sqlType) {
		// StoredProcedure binds parameters in the order they are declared, so the add methods must
		// follow the procedure's own parameter order and come before the first execute compiles
		// the call.
		declareParameter(new SqlParameter(name, sqlType));
		inValues.put(name, value);
	}

	public void addInOutParameter(String name, Object value, int sqlType) {
		declareParameter(new SqlInOutParameter(name, sqlType));
		inValues.put(name, value);
	}

	public void addOutParameter(String name, int sqlType) {
		declareParameter(new SqlOutParameter(name, sqlType));
	}

	/**
	 * Calls the procedure with the IN values given so far; returns the OUT values by name.
	 */
	public Object execute() {
		// Without a new session the call joins whatever transaction is bound to the current thread
		// for this DataSource.
		if (!newSession) {
			result = execute(inValues);
			return result;
		}
		// REQUIRES_NEW suspends any outer transaction; this call's work is committed when the
		// callback returns and rolled back if it throws.
		TransactionTemplate template = new TransactionTemplate(new DataSourceTransactionManager(getJdbcTemplate().getDataSource()));
		template.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		result = template.execute(new TransactionCallback<Object>() {
			public Object doInTransaction(TransactionStatus status) {
				// Resolves to StoredProcedure.execute(Map), not to this method.
				return execute(inValues);
			}
		});
		return result;
	}

	public String toString() {
		return new StringBuilder("ProcedureBean[sql=").append(getSql()).append(", in=").append(inValues)
			.append(", result=").append(result).append("]").toString();
	}
}
