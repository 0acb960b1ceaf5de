package com.peldelia.ext.das.entity;

import org.hibernate.type.Type;

/**
 * SELECT statement rendered from a criteria, with its bound values and types in placeholder order.
 */
public interface ISqlQuery {
	String getSql();

	/**
	 * Two restrictions give a length of 2 here, and the same length in getTypes.
	 */
	Object[] getValues();

	Type[] getTypes();
}
