package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Day.
 */
public class DayType extends DataType {

	/**
	 * Held as a plain String; isInstance checks no format.
	 */
	public DayType() {
		super("Day", String.class);
	}
}
