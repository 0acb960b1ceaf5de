package com.peldelia.data.sdo.impl.helper;

/**
 * Thrown when a type of the same URI, name and instance class is registered twice.
 */
public class DuplicateTypeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so registration calls need not declare it.
	 */
	public DuplicateTypeException(String message) {
		super(message);
	}
}
