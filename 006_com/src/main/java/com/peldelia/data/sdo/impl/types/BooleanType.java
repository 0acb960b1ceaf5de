package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Boolean.
 */
public class BooleanType extends DataType {

	/**
	 * Primitive instance class; isInstance also accepts a Boolean wrapper.
	 */
	public BooleanType() {
		super("Boolean", boolean.class);
	}
}
