/*
 * Checked exception for a failed start or stop of an ILifecycle, carrying a message, a cause or
 * both.
 */
package com.allavan.system;

/**
 * A start or stop failed.
 */
public class LifecycleException extends Exception {
	private static final long serialVersionUID = 1L;

	public LifecycleException(String message) {
		super(message);
	}

	public LifecycleException(String message, Throwable cause) {
		super(message, cause);
	}

	public LifecycleException(Throwable cause) {
		super(cause);
	}
}
