package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Time.
 */
public class TimeType extends DataType {

	public TimeType() {
		// DataUtil.toString writes java.sql.Time values without year, month and day.
		super("Time", java.sql.Time.class);
	}
}
