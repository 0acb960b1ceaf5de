package com.allavan.access.client.exception;

/**
 * No endpoint is registered for the requested service.
 */
public class ServiceNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceNotFoundException(String message) {
		super(message);
	}

	/**
	 * The underlying failure is kept as the cause, so it shows in the stack trace.
	 */
	public ServiceNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
