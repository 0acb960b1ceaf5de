package com.peldelia.ext.das.sql;

import com.allavan.system.exception.EOSRuntimeException;

/**
 * Failure of a named SQL operation, with its message code.
 */
public class DASSqlRuntimeException extends EOSRuntimeException {

	private static final long serialVersionUID = 1L;

	public DASSqlRuntimeException(String code) {
		super(code);
	}

	/**
	 * params fill the {n} slots of the code's message, such as the {0} of DAS_14102001.
	 */
	public DASSqlRuntimeException(String code, Object[] params) {
		super(code, params);
	}

	public DASSqlRuntimeException(String code, Throwable cause) {
		super(code, cause);
	}
}
