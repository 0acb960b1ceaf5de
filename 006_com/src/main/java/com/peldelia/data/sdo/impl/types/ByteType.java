package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Byte.
 */
public class ByteType extends DataType {

	/**
	 * Primitive instance class; isInstance also accepts a Byte wrapper.
	 */
	public ByteType() {
		super("Byte", byte.class);
	}
}
