/*
 * Not-found error whose message is built from its stored fields each time it is read.
 */
package com.peldelia.system.impl.exception;

import com.peldelia.ext.system.config.CommonException;

/**
 * A resource that was asked for does not exist.
 */
public class ResourceNotFoundException extends CommonException {
	private static final long serialVersionUID = 1L;

	private final String type;

	private final String name;

	private final String reason;

	public ResourceNotFoundException(String type, String name, String reason, Throwable cause) {
		super(cause);
		this.type = type;
		this.name = name;
		this.reason = reason;
	}

	public String getMessage() {
		// A null type or name prints as empty. For example, type "config", name "a" and no reason
		// give "Resource not found [type: config ] [name: a ]." followed by the text of
		// getInitCauseMessage.
		return "Resource not found [type: " + (type == null ? "" : type) + " ] [name: " + (name == null ? "" : name)
				+ " ]." + (reason == null ? "" : " Reason: " + reason + " ") + getInitCauseMessage();
	}
}
