/*
 * Casts each target to DataObject and turns the OGNL name into a string with String.valueOf before
 * reading or setting the property of that name.
 */
package com.peldelia.data.sdo.impl.ognl;

import commonj.sdo.DataObject;

import java.util.Map;

import ognl.OgnlContext;
import ognl.OgnlException;
import ognl.PropertyAccessor;

/**
 * Lets OGNL expressions read and write data object properties by name.
 */
public class OGNLPropertyAccessor implements PropertyAccessor {

	public Object getProperty(Map context, Object target, Object name) throws OgnlException {
		DataObject dataObject = (DataObject) target;
		String propertyName = String.valueOf(name);
		// An unknown property name yields null without calling get, so an expression naming a
		// missing property evaluates to null.
		if (dataObject.getInstanceProperty(propertyName) == null) {
			return null;
		}
		return dataObject.get(propertyName);
	}

	public void setProperty(Map context, Object target, Object name, Object value) throws OgnlException {
		((DataObject) target).set(String.valueOf(name), value);
	}

	/**
	 * Source text for compiled OGNL expressions: a get call with the index text appended verbatim;
	 * the setter below builds a set call the same way.
	 */
	public String getSourceAccessor(OgnlContext context, Object target, Object index) {
		return ".get(" + index + ")";
	}

	public String getSourceSetter(OgnlContext context, Object target, Object index) {
		return ".set(" + index + ", $3)";
	}
}
