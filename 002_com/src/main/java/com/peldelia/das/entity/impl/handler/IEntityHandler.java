package com.peldelia.das.entity.impl.handler;

import com.allavan.das.entity.IDASCriteria;

import commonj.sdo.DataObject;

/**
 * An entity handler named in handler-entity.xml: called before entities of the names it matches
 * are written or queried.
 */
public interface IEntityHandler {
	/**
	 * A handler may change the entity. Changes made in beforeInsert and beforeUpdate are written
	 * through EntityInterceptor.
	 */
	void beforeInsert(String entityName, DataObject entity);

	void beforeUpdate(String entityName, DataObject entity);

	void beforeDelete(String entityName, DataObject entity);

	void beforeQuery(String entityName, IDASCriteria criteria);
}
