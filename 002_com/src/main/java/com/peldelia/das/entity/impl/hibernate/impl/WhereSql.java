/*
 * Holds a rendered SQL fragment or statement together with its table aliases, the matching table
 * names, and the positional parameter values and types, exposed through both the IWhereSql and
 * ISqlQuery views.
 */
package com.peldelia.das.entity.impl.hibernate.impl;

import org.hibernate.type.Type;

import com.peldelia.ext.das.entity.IWhereSql;
import com.peldelia.ext.das.entity.ISqlQuery;

/**
 * A rendered WHERE condition (or, for generateSqlQuery, a whole SELECT) with its parameters.
 */
public class WhereSql implements IWhereSql, ISqlQuery {
	private final String sql;
	/**
	 * tableAliases[k] is the alias the SQL uses for table tableNames[k]; both arrays are empty
	 * when the SQL is a whole statement.
	 */
	private final String[] tableAliases;
	private final String[] tableNames;
	/**
	 * values[k] binds the k-th placeholder of the SQL, using the Hibernate type types[k].
	 */
	private final Object[] values;
	private final Type[] types;

	public WhereSql(String sql, String[] tableAliases, String[] tableNames, Object[] values, Type[] types) {
		this.sql = sql;
		this.tableAliases = tableAliases;
		this.tableNames = tableNames;
		this.values = values;
		this.types = types;
	}

	public String getSql() {
		return sql;
	}

	public String[] getTableAliases() {
		return tableAliases;
	}

	public String[] getTableNames() {
		return tableNames;
	}

	public Object[] getValues() {
		return values;
	}

	public Type[] getTypes() {
		return types;
	}
}
