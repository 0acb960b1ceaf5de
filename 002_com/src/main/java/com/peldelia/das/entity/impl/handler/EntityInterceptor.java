/*
 * Gives Hibernate lifecycle callbacks that look up the handlers for an entity name and call them
 * in order before insert, update and delete. After insert and update handlers run, refresh copies
 * the values they changed on the DataObject into Hibernate's state array. The returned flag tells
 * Hibernate the state was modified. beforeQuery is not an Interceptor method, so it runs only when
 * called directly.
 */
package com.peldelia.das.entity.impl.handler;

import java.io.Serializable;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

import com.allavan.das.entity.IDASCriteria;
import com.peldelia.ext.das.common.DataObjectHelper;

import commonj.sdo.DataObject;

/**
 * Hibernate interceptor that runs the entity handlers matching an entity before it is saved,
 * updated, deleted or queried.
 */
public class EntityInterceptor extends EmptyInterceptor {
	private static final long serialVersionUID = 1L;

	/**
	 * Casts each entity to DataObject; a non-SDO entity makes each callback fail with
	 * ClassCastException.
	 */
	private String name(Object entity) {
		return DataObjectHelper.getEntityName((DataObject) entity);
	}

	public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
		String entityName = name(entity);
		for (IEntityHandler handler : EntityHandlerManager.INSTANCE.getHandlers(entityName)) {
			handler.beforeInsert(entityName, (DataObject) entity);
		}
		return refresh(entity, state, propertyNames);
	}

	public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
			String[] propertyNames, Type[] types) {
		String entityName = name(entity);
		for (IEntityHandler handler : EntityHandlerManager.INSTANCE.getHandlers(entityName)) {
			handler.beforeUpdate(entityName, (DataObject) entity);
		}
		return refresh(entity, currentState, propertyNames);
	}

	/**
	 * Returns nothing and does no refresh, so changes that delete handlers make to the entity are
	 * not written back to the state.
	 */
	public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
		String entityName = name(entity);
		for (IEntityHandler handler : EntityHandlerManager.INSTANCE.getHandlers(entityName)) {
			handler.beforeDelete(entityName, (DataObject) entity);
		}
	}

	public void beforeQuery(String entityName, IDASCriteria criteria) {
		for (IEntityHandler handler : EntityHandlerManager.INSTANCE.getHandlers(entityName)) {
			handler.beforeQuery(entityName, criteria);
		}
	}

	/**
	 * Copies values a handler changed on the entity into the state Hibernate writes.
	 */
	private boolean refresh(Object entity, Object[] state, String[] propertyNames) {
		DataObject dataObject = (DataObject) entity;
		boolean changed = false;
		// Relies on state and propertyNames being parallel arrays, as Hibernate passes them, so
		// index i names one property in both.
		for (int i = 0; i < propertyNames.length; i++) {
			commonj.sdo.Property property = dataObject.getInstanceProperty(propertyNames[i]);
			// Unknown or unset properties keep their state value. For example, if a handler sets
			// name to "x" while state holds "y", state[i] becomes "x" and the method returns true.
			if (property == null || !dataObject.isSet(property)) {
				continue;
			}
			Object value = dataObject.get(propertyNames[i]);
			// The identity test covers both-null and same-object cases, and a null value against
			// non-null state counts as a change.
			if (value != state[i] && (value == null || !value.equals(state[i]))) {
				state[i] = value;
				changed = true;
			}
		}
		return changed;
	}
}
