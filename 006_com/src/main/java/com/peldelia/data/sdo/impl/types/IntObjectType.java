package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#IntObject.
 */
public class IntObjectType extends DataType {

	/**
	 * The wrapper form of Int, whose instance class is primitive int.
	 */
	public IntObjectType() {
		super("IntObject", Integer.class);
	}
}
