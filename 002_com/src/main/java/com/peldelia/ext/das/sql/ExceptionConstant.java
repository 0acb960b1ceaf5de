package com.peldelia.ext.das.sql;

/**
 * Message codes of the named SQL layer.
 */
public class ExceptionConstant {
	/** {0} is null */
	public static final String DAS_14102001 = "14102001";
	/** The connection is closed. */
	public static final String DAS_14102002 = "14102002";
	/** Named SQL failed: {0} */
	public static final String DAS_14102000 = "14102000";
}
