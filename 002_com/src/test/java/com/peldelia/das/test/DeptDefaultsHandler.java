package com.peldelia.das.test;

import com.allavan.das.entity.IDASCriteria;
import com.peldelia.das.entity.impl.handler.IEntityHandler;

import commonj.sdo.DataObject;

/**
 * Entity handler of the test: a department inserted without a name is named "unnamed".
 */
public class DeptDefaultsHandler implements IEntityHandler {
	/**
	 * Only an unset name gets the default. EntityCrudTest reads "unnamed" back after inserting a
	 * Dept with no name.
	 */
	public void beforeInsert(String entityName, DataObject entity) {
		if (!entity.isSet("name")) {
			entity.setString("name", "unnamed");
		}
	}

	public void beforeUpdate(String entityName, DataObject entity) {
	}

	public void beforeDelete(String entityName, DataObject entity) {
	}

	public void beforeQuery(String entityName, IDASCriteria criteria) {
	}
}
