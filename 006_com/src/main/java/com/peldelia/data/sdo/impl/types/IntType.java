package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Int.
 */
public class IntType extends DataType {

	/**
	 * Primitive instance class; isInstance also accepts an Integer wrapper.
	 */
	public IntType() {
		super("Int", int.class);
	}
}
