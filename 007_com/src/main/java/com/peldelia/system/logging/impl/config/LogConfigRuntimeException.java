package com.peldelia.system.logging.impl.config;

import com.allavan.system.utility.StringUtil;

public class LogConfigRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -7946646744848142281L;

	/**
	 * Arguments filled into the {0}-style placeholders of the message; empty by default.
	 */
	Object[] params = new Object[0];

	/**
	 * Constructs a <code>LogConfigRuntimeException</code> with the specified detail message.
	 *
	 * @param message The detail message.
	 */
	public LogConfigRuntimeException(final String message) {
		super(message);
	}

	public LogConfigRuntimeException(final String message, Object[] params) {
		super(message);
		this.params = params;
	}

	/**
	 * Constructs a <code>LogConfigRuntimeException</code> with the specified cause.
	 *
	 * @param cause the cause
	 */
	public LogConfigRuntimeException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs a <code>LogConfigRuntimeException</code> with the specified detail message
	 * and cause.
	 *
	 * @param message The detail message.
	 * @param cause   the cause
	 */
	public LogConfigRuntimeException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public LogConfigRuntimeException(final String message, Object[] params, final Throwable cause) {
		super(message, cause);
		this.params = params;
	}

	/**
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return StringUtil.format(super.getMessage(), params);
	}
}
