package com.peldelia.das.entity.impl.exception;

import com.allavan.das.entity.DASEntityRuntimeException;
import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.ext.das.entity.ExceptionConstant;

/**
 * Turns failures below the DAS (Hibernate, JDBC) into DAS runtime exceptions; exceptions that
 * already carry a code pass unchanged.
 */
public class DASExceptionHelper {

	/**
	 * This returns rather than throws, so the caller must throw the result. An EOSRuntimeException
	 * keeps its own code; anything else is wrapped under one code.
	 */
	public static RuntimeException convert(Throwable e) {
		if (e instanceof EOSRuntimeException) {
			return (EOSRuntimeException) e;
		}
		return new DASEntityRuntimeException(ExceptionConstant.DAS_14101000, e);
	}

	public static RuntimeException convertDefaultException(Exception e) {
		return convert(e);
	}
}
