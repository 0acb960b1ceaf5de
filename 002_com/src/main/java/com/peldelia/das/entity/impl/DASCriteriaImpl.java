/*
 * Wraps a Hibernate Criteria behind IDASCriteria, forwarding filters, projections, ordering,
 * paging, distinct and lock settings to it. Most setters return this for chaining. Each
 * addAssociation instead returns a new wrapper around a subcriteria, so further calls on that
 * wrapper apply to the association path. Criteria built from an entity name are created with a
 * null session.
 */
package com.peldelia.das.entity.impl;

import com.allavan.das.entity.IDASCriteria;
import com.allavan.das.entity.ProjectionHelper;
import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.impl.CriteriaImpl;

public class DASCriteriaImpl implements IDASCriteria {

	/**
	 * Public and mutable, so other code can read or replace the wrapped criteria directly.
	 */
	public Criteria c;

	private DASCriteriaImpl() {

	}

	public DASCriteriaImpl(Criteria c) {
		this.c = c;
	}

	public DASCriteriaImpl(String entityName) {
		this.c = new CriteriaImpl(entityName, null);
	}

	public DASCriteriaImpl(String entityName, String alias) {
		this.c = new CriteriaImpl(entityName, alias, null);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getAlias() {
		return c.getAlias();
	}

	/**
	 * {@inheritDoc}
	 */
	public IDASCriteria setProjection(Projection projection) {
		c.setProjection(projection);
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public IDASCriteria add(Criterion expression) {
		c.add(expression);
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public IDASCriteria desc(String propertyName) {
		// The property name passes through ProjectionHelper.convert before ordering, and asc does
		// the same.
		c.addOrder(Order.desc(ProjectionHelper.convert(propertyName)));
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public IDASCriteria asc(String propertyName) {
		c.addOrder(Order.asc(ProjectionHelper.convert(propertyName)));
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public IDASCriteria addAssociation(String associationPath) {
		// The path is converted twice, once as the association path and once with false to form
		// the alias, and join type 1 is fixed; the alias overloads below pass their arguments
		// unconverted.
		Criteria criteria = c.createCriteria(ProjectionHelper.convert(associationPath),
				ProjectionHelper.convert(associationPath, false), 1);
		return new DASCriteriaImpl(criteria);
	}

	/**
	 * {@inheritDoc}
	 */
	public IDASCriteria addAssociation(String associationPath, int joinType) {
		Criteria criteria = c.createCriteria(ProjectionHelper.convert(associationPath), ProjectionHelper.convert(associationPath, false),
				joinType);
		return new DASCriteriaImpl(criteria);
	}

	/**
	 * {@inheritDoc}
	 */
	public IDASCriteria addAssociation(String associationPath, String alias) {
		Criteria criteria = c.createCriteria(associationPath, alias, 1);
		return new DASCriteriaImpl(criteria);
	}

	/**
	 * {@inheritDoc}
	 */
	public IDASCriteria addAssociation(String associationPath, String alias, int joinType) {
		Criteria criteria = c.createCriteria(associationPath, alias, joinType);
		return new DASCriteriaImpl(criteria);
	}

	/**
	 * {@inheritDoc}
	 */
	public IDASCriteria setMaxResults(int maxResults) {
		c.setMaxResults(maxResults);
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public IDASCriteria setFirstResult(int firstResult) {
		c.setFirstResult(firstResult);
		return this;
	}

	private boolean isDistinct = false;

	/**
	 * 设置是否加上DISTINCT关键字
	 * 
	 * @param isDistinct
	 */
	public void setDistinct(boolean isDistinct) {
		// The flag is kept locally because isDistinct reads it back; repeated root rows are dropped
		// by the result transformer.
		this.isDistinct = isDistinct;
		c.setResultTransformer(isDistinct ? Criteria.DISTINCT_ROOT_ENTITY : Criteria.ROOT_ENTITY);
	}

	/**
	 * 是否加上DISTINCT关键字
	 * 
	 * @return
	 */
	public boolean isDistinct() {
		return this.isDistinct;
	}

	/**
	 * 取得当前条件对应的类型名称
	 * 
	 * @return 类型名称
	 */
	public String getEntityOrClassName() {
		// Walks parent links from a subcriteria up to the root, since only the root CriteriaImpl
		// holds the entity name; a root of any other Criteria type fails the cast.
		Criteria root = c;
		while (root instanceof CriteriaImpl.Subcriteria) {
			root = ((CriteriaImpl.Subcriteria) root).getParent();
		}
		return ((CriteriaImpl) root).getEntityOrClassName();
	}

	public IDASCriteria setLockType(String lockType) {
		// If parse yields null the lock mode is left unchanged; LockType lists the names this
		// method is meant to receive.
		LockMode mode = LockMode.parse(lockType);
		if (mode != null) {
			c.setLockMode(mode);
		}
		return this;
	}
}
