package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#Strings.
 */
public class StringsType extends DataType {

	public StringsType() {
		// Values are lists; DataUtil.convert splits text at whitespace into one.
		super("Strings", java.util.List.class);
	}
}
