package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Long.
 */
public class LongType extends DataType {

	/**
	 * Primitive instance class; isInstance also accepts a Long wrapper.
	 */
	public LongType() {
		super("Long", long.class);
	}
}
