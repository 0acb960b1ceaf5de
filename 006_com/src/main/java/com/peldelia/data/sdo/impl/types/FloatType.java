package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Float.
 */
public class FloatType extends DataType {

	/**
	 * Primitive instance class; isInstance also accepts a Float wrapper.
	 */
	public FloatType() {
		super("Float", float.class);
	}
}
