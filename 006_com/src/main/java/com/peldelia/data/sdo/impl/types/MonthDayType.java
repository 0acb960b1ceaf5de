package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#MonthDay.
 */
public class MonthDayType extends DataType {

	/**
	 * Held as a plain String; isInstance checks no format.
	 */
	public MonthDayType() {
		super("MonthDay", String.class);
	}
}
