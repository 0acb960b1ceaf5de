package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Month.
 */
public class MonthType extends DataType {

	/**
	 * Held as a plain String; isInstance checks no format.
	 */
	public MonthType() {
		super("Month", String.class);
	}
}
