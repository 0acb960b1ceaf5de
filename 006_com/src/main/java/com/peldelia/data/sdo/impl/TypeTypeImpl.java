/*
 * Sets, in its constructor, the URI, name and instance class that identify the built-in Type type.
 */
package com.peldelia.data.sdo.impl;

import commonj.sdo.Type;

/**
 * The built-in type commonj.sdo#Type.
 */
public class TypeTypeImpl extends TypeImpl {

	public TypeTypeImpl() {
		setURI("commonj.sdo");
		setName("Type");
		setInstanceClass(Type.class);
	}
}
