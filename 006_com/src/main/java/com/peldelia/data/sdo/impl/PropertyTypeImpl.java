/*
 * Describes the built-in type by setting its URI, name and instance class once, in the
 * constructor.
 */
package com.peldelia.data.sdo.impl;

import commonj.sdo.Property;

/**
 * The built-in type commonj.sdo#Property.
 */
public class PropertyTypeImpl extends TypeImpl {

	public PropertyTypeImpl() {
		setURI("commonj.sdo");
		setName("Property");
		setInstanceClass(Property.class);
	}
}
