package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#DateTime.
 */
public class DateTimeType extends DataType {

	/**
	 * Values are java.sql.Timestamp; a plain java.util.Date is not an instance.
	 */
	public DateTimeType() {
		super("DateTime", java.sql.Timestamp.class);
	}
}
