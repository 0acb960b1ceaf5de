package com.allavan.das.entity;

import com.allavan.system.exception.EOSRuntimeException;

/**
 * Failure of an entity operation of the DAS, with its message code.
 */
public class DASEntityRuntimeException extends EOSRuntimeException {

	private static final long serialVersionUID = 1L;

	public DASEntityRuntimeException(String code) {
		super(code);
	}

	public DASEntityRuntimeException(String code, Object[] params) {
		super(code, params);
	}

	public DASEntityRuntimeException(String code, Throwable cause) {
		super(code, cause);
	}
}
