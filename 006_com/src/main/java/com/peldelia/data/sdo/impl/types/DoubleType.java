package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Double.
 */
public class DoubleType extends DataType {

	/**
	 * Primitive instance class; isInstance also accepts a Double wrapper.
	 */
	public DoubleType() {
		super("Double", double.class);
	}
}
