package com.allavan.system.management;

import com.allavan.system.utility.StringUtil;

/**
 * A management (JMX) failure; the message's {0} placeholders are filled with the parameters.
 */
public class ManagementRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private Object[] params;

	public ManagementRuntimeException(String message) {
		super(message);
	}

	public ManagementRuntimeException(String message, Object[] params) {
		super(message);
		this.params = params;
	}

	public ManagementRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getMessage() {
		// Formats on every call; the one-argument and cause constructors leave params null, so the
		// result then rests on how StringUtil.format treats null.
		return StringUtil.format(super.getMessage(), params);
	}
}
