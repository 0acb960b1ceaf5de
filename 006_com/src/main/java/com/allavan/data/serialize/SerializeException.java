package com.allavan.data.serialize;

/**
 * Thrown when an object cannot be written to or read from the Java-format XML.
 */
public class SerializeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SerializeException(String message) {
		super(message);
	}

	/**
	 * The message becomes the cause's toString.
	 */
	public SerializeException(Throwable cause) {
		super(cause);
	}

	public SerializeException(String message, Throwable cause) {
		super(message, cause);
	}
}
