package com.peldelia.ext.das.entity;

import org.hibernate.type.Type;

/**
 * WHERE condition rendered from a criteria: the SQL text with "?" placeholders, its bound values
 * and types in placeholder order, and the SQL alias of each table it names.
 */
public interface IWhereSql {
	String getSql();

	/**
	 * Index-aligned with getTableNames. The test expects the SQL to begin with the first alias and
	 * a dot.
	 */
	String[] getTableAliases();

	String[] getTableNames();

	Object[] getValues();

	Type[] getTypes();
}
