package com.pritedex.client.common.exception;

/**
 * A workflow call of the client failed; the message names the action.
 */
public class BPSClientRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BPSClientRuntimeException(String message, Throwable cause) {
		// A null cause adds nothing to the message.
		super(message + (cause == null ? "" : cause.getMessage()), cause);
	}
}
