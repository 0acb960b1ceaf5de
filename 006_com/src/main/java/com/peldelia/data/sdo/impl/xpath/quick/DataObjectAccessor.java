/*
 * Lets a path evaluator read and write SDO data object properties by name, with ".." stepping up
 * to the containing object; canAccess decides whether the casts in the other two methods apply.
 */
package com.peldelia.data.sdo.impl.xpath.quick;

import com.peldelia.ext.data.xpath.IObjectAccessor;

import commonj.sdo.DataObject;

/**
 * Reads and writes data object properties by name; ".." is the container.
 */
public class DataObjectAccessor implements IObjectAccessor {

	public boolean canAccess(Object target) {
		return target instanceof DataObject;
	}

	public Object getValue(Object target, String name) {
		DataObject dataObject = (DataObject) target;
		if ("..".equals(name)) {
			return dataObject.getContainer();
		}
		// An unknown property name yields null instead of reaching get(name).
		return dataObject.getInstanceProperty(name) == null ? null : dataObject.get(name);
	}

	public void setValue(Object target, String name, Object value) {
		((DataObject) target).set(name, value);
	}
}
