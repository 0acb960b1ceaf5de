/*
 * A runtime exception for cache and loader failures. It is built from a message code together with
 * a message, with parameters, or with parameters and a cause.
 */
package com.allavan.common.cache;

import com.allavan.system.exception.EOSRuntimeException;

/**
 * Failure of a cache or its loader.
 */
public class CacheRuntimeException extends EOSRuntimeException {
	private static final long serialVersionUID = 1L;

	public CacheRuntimeException(String code) {
		super(code);
	}

	public CacheRuntimeException(String code, String message) {
		super(code, message, null);
	}

	public CacheRuntimeException(String code, Object[] params) {
		super(code, params);
	}

	public CacheRuntimeException(String code, Object[] params, Throwable cause) {
		super(code, params);
		initCause(cause);
	}
}
