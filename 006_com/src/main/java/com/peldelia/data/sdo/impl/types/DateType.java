package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Date.
 */
public class DateType extends DataType {

	/**
	 * Any java.util.Date is an instance, including a Timestamp subclass.
	 */
	public DateType() {
		super("Date", java.util.Date.class);
	}
}
