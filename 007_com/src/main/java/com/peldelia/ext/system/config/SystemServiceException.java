/*
 * Unchecked exception that can report the innermost cause in its chain and that cause's message.
 */
package com.peldelia.ext.system.config;

public class SystemServiceException extends RuntimeException {

	private static final long serialVersionUID = 2888411332171202130L;

	public SystemServiceException() {
	}
	
	public SystemServiceException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public SystemServiceException(String message) {
		super(message);
	}
	
	public SystemServiceException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * Follows getCause to the end of the chain, so this exception caused by A, itself caused by B,
	 * returns B; returns null when there is no cause.
	 */
	public Throwable getInitCause() {
		Throwable initCause = null;
		Throwable aCause = getCause();
		while (aCause != null) {
			initCause = aCause;
			aCause = aCause.getCause();
		}
		return initCause;
	}
	
	public String getInitCauseMessage() {
		Throwable cause = getInitCause();
		if (cause == null) {
			return "";
		} else {
			return "Caused by: " + cause.getMessage();
		}
	}
	
}
