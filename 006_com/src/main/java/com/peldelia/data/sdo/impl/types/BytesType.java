package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Bytes.
 */
public class BytesType extends DataType {

	/**
	 * Values are byte arrays; a single Byte is not an instance.
	 */
	public BytesType() {
		super("Bytes", byte[].class);
	}
}
