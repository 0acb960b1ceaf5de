package com.peldelia.ext.data.nserialize;

/**
 * Thrown when an object cannot be written to or read from XML.
 */
public class SerializeException extends RuntimeException {

	/**
	 * Unchecked, so it passes through callers without declarations.
	 */
	private static final long serialVersionUID = 1L;

	public SerializeException(String message) {
		super(message);
	}

	public SerializeException(Throwable cause) {
		super(cause);
	}
}
