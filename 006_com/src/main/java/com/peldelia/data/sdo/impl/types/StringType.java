package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#String.
 */
public class StringType extends DataType {

	public StringType() {
		// Values of this type are plain java.lang.String objects.
		super("String", String.class);
	}
}
