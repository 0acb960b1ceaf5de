/*
 * Checked exception for a failed workflow service call, with a message and optionally the
 * underlying cause.
 */
package com.peldelia.workflow.api;

/**
 * A workflow service call failed.
 */
public class WFServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public WFServiceException(String message) {
		super(message);
	}

	public WFServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
