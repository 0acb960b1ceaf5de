package com.peldelia.ext.data.sdo;

/**
 * Thrown when no SDO type can be found for a data object.
 */
public class IllegalDataObjectTypeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers of getType() need not declare it.
	 */
	public IllegalDataObjectTypeException(String message) {
		super(message);
	}
}
