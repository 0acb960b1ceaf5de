/*
 * Checked exception that adds a caller-supplied error code to the usual message and cause.
 */
package com.allavan.system.exception;

/**
 * Checked exception carrying an error code.
 */
public class EOSException extends Exception {

	private static final long serialVersionUID = 1L;

	private String code;

	public EOSException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	/**
	 * Passes a null cause, so getCause returns null.
	 */
	public EOSException(String code, String message) {
		this(code, message, null);
	}

	public String getCode() {
		return code;
	}
}
