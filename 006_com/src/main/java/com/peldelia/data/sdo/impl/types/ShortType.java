package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Short.
 */
public class ShortType extends DataType {

	/**
	 * Primitive instance class; isInstance also accepts a Short wrapper.
	 */
	public ShortType() {
		super("Short", short.class);
	}
}
