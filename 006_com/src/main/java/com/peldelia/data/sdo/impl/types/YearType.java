package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Year.
 */
public class YearType extends DataType {

	public YearType() {
		// Kept as a string, like YearMonth; no calendar parsing applies.
		super("Year", String.class);
	}
}
