package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#DoubleObject.
 */
public class DoubleObjectType extends DataType {

	/**
	 * The wrapper form of Double, whose instance class is primitive double.
	 */
	public DoubleObjectType() {
		super("DoubleObject", Double.class);
	}
}
