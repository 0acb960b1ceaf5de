package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#FloatObject.
 */
public class FloatObjectType extends DataType {

	/**
	 * The wrapper form of Float, whose instance class is primitive float.
	 */
	public FloatObjectType() {
		super("FloatObject", Float.class);
	}
}
