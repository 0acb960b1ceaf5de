package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#ShortObject.
 */
public class ShortObjectType extends DataType {

	/**
	 * The wrapper form of Short, whose instance class is primitive short.
	 */
	public ShortObjectType() {
		super("ShortObject", Short.class);
	}
}
