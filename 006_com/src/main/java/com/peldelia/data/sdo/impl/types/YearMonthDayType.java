/*
 * Binds the built-in YearMonthDay type name to java.sql.Date instances.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#YearMonthDay.
 */
public class YearMonthDayType extends DataType {

	public YearMonthDayType() {
		super("YearMonthDay", java.sql.Date.class);
	}
}
