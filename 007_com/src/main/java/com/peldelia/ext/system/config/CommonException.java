package com.peldelia.ext.system.config;

/**
 * Base of the resource load/persist failures (unchecked).
 */
public class CommonException extends SystemServiceException {
	private static final long serialVersionUID = 1L;

	/**
	 * Takes only the cause; subclasses can build their own message, as ResourceNotFoundException
	 * does.
	 */
	public CommonException(Throwable cause) {
		super(cause);
	}

	public CommonException(String message, Throwable cause) {
		super(message, cause);
	}
}
