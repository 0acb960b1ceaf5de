package com.peldelia.das.entity.impl.hibernate;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.ScrollableResults;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.InformixDialect;
import org.hibernate.dialect.SybaseDialect;

/**
 * Calls of the DAS that stock Hibernate 3.2 offers in another form.
 */
public final class HibernateSupport {

	private HibernateSupport() {
	}

	/**
	 * Whether the dialect can count through "select count(*) from (select ...) table_".
	 */
	public static boolean supportSubqueries(Dialect dialect) {
		// instanceof also excludes subclasses of these two dialects.
		return !(dialect instanceof InformixDialect || dialect instanceof SybaseDialect);
	}

	/**
	 * Appends the dialect's row lock clause (for example " for update") to a select.
	 */
	public static String concatSelectUpdate(Dialect dialect, String sql) {
		// If the dialect's lock string is empty, the SQL comes back unchanged.
		return sql + dialect.getForUpdateString(LockMode.UPGRADE);
	}

	/**
	 * The plain collection behind a persistent collection wrapper, detached from the session.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object getTarget(PersistentCollection collection) {
		// Map is checked first and Set before Collection, so a set stays a set and a list keeps
		// its order. Copying reads every element, which loads a lazy collection. Changes to the
		// copy do not reach the session.
		if (collection instanceof Map) {
			return new HashMap((Map) collection);
		}
		if (collection instanceof Set) {
			return new HashSet((Set) collection);
		}
		if (collection instanceof Collection) {
			return new ArrayList((Collection) collection);
		}
		return collection.getValue();
	}

	/**
	 * The JDBC result set under a scrollable result.
	 */
	public static ResultSet getResultSet(ScrollableResults results) {
		try {
			// This reaches a non-public method. Results of another class, or any other failure,
			// come out as a HibernateException.
			Method method = org.hibernate.impl.AbstractScrollableResults.class.getDeclaredMethod("getResultSet");
			method.setAccessible(true);
			return (ResultSet) method.invoke(results);
		} catch (Exception e) {
			throw new HibernateException(e);
		}
	}
}
