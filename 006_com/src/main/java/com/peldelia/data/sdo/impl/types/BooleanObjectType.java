/*
 * Binds the built-in BooleanObject type name to the Boolean wrapper class.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#BooleanObject.
 */
public class BooleanObjectType extends DataType {

	public BooleanObjectType() {
		super("BooleanObject", Boolean.class);
	}
}
