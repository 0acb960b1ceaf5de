package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Duration.
 */
public class DurationType extends DataType {

	/**
	 * Held as a plain String; isInstance checks no format.
	 */
	public DurationType() {
		super("Duration", String.class);
	}
}
