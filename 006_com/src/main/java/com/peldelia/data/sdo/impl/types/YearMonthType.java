package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#YearMonth.
 */
public class YearMonthType extends DataType {

	public YearMonthType() {
		// Kept as a string; the lexical form is not parsed.
		super("YearMonth", String.class);
	}
}
