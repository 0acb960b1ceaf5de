package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#ByteObject.
 */
public class ByteObjectType extends DataType {

	/**
	 * The wrapper form of Byte, whose instance class is primitive byte.
	 */
	public ByteObjectType() {
		super("ByteObject", Byte.class);
	}
}
