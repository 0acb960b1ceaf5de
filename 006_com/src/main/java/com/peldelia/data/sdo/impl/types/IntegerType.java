package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Integer.
 */
public class IntegerType extends DataType {

	/**
	 * Values are BigInteger, unlike Int, whose instance class is primitive int.
	 */
	public IntegerType() {
		super("Integer", java.math.BigInteger.class);
	}
}
