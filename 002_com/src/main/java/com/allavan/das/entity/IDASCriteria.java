/*
 * Declares a query builder for one entity that collects conditions, ordering, paging, projection,
 * lock type and association joins; the setters and add methods return an IDASCriteria, so calls
 * can be chained.
 */
package com.allavan.das.entity;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projection;

/**
 * Query conditions on one entity (and its associations).
 */
public interface IDASCriteria {

	String getAlias();

	IDASCriteria setProjection(Projection projection);

	IDASCriteria add(Criterion expression);

	IDASCriteria desc(String propertyName);

	IDASCriteria asc(String propertyName);

	/**
	 * The four association overloads take the path alone or with an alias, a join type, or both.
	 */
	IDASCriteria addAssociation(String associationPath);

	IDASCriteria addAssociation(String associationPath, int joinType);

	IDASCriteria addAssociation(String associationPath, String alias);

	IDASCriteria addAssociation(String associationPath, String alias, int joinType);

	IDASCriteria setMaxResults(int maxResults);

	IDASCriteria setFirstResult(int firstResult);

	IDASCriteria setLockType(String lockType);

	/**
	 * Unlike the other setters, setDistinct returns void, so it cannot sit inside a call chain.
	 */
	void setDistinct(boolean isDistinct);

	boolean isDistinct();

	String getEntityOrClassName();
}
