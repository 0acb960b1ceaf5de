package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#LongObject.
 */
public class LongObjectType extends DataType {

	/**
	 * The wrapper form of Long, whose instance class is primitive long.
	 */
	public LongObjectType() {
		super("LongObject", Long.class);
	}
}
