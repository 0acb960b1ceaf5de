/*
 * Hibernate user type that maps one CLOB column to a java.lang.String. It reads with getString and
 * writes with setString or a NULL typed as CLOB. Values are treated as immutable, so copying,
 * caching and merging pass the String through unchanged.
 */
package com.peldelia.das.entity.impl.lob.type;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * A CLOB column held as a String. Properties of this type are large objects that the DAS reads on
 * demand (IDASSession.expandLobProperty).
 */
public class ClobType implements UserType {

	public int[] sqlTypes() {
		// A single column, so nullSafeGet receives one name and nullSafeSet binds one parameter
		// index.
		return new int[] { Types.CLOB };
	}

	public Class returnedClass() {
		return String.class;
	}

	public boolean equals(Object x, Object y) throws HibernateException {
		// null equals only null; otherwise the strings are compared by content.
		return x == null ? y == null : x.equals(y);
	}

	public int hashCode(Object x) throws HibernateException {
		return x == null ? 0 : x.hashCode();
	}

	public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
		// A SQL NULL comes back as a Java null from getString.
		return rs.getString(names[0]);
	}

	public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
		if (value == null) {
			// A null value binds SQL NULL typed as CLOB; any non-null value must be a String, or
			// the cast throws ClassCastException.
			st.setNull(index, Types.CLOB);
		} else {
			st.setString(index, (String) value);
		}
	}

	public Object deepCopy(Object value) throws HibernateException {
		// Returning the same instance is enough, because a String cannot change.
		return value;
	}

	public boolean isMutable() {
		return false;
	}

	public Serializable disassemble(Object value) throws HibernateException {
		// String is Serializable, so the value serves as its own cached form.
		return (Serializable) value;
	}

	public Object assemble(Serializable cached, Object owner) throws HibernateException {
		return cached;
	}

	public Object replace(Object original, Object target, Object owner) throws HibernateException {
		// A merge takes the detached value directly, in line with treating the value as immutable.
		return original;
	}
}
