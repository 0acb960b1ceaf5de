package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Object.
 */
public class ObjectType extends DataType {

	/**
	 * Every non-null value is an instance, since the class is Object.
	 */
	public ObjectType() {
		super("Object", Object.class);
	}
}
