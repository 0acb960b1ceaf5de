package com.peldelia.das.sql.impl.exception;

import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.ext.das.sql.DASSqlRuntimeException;
import com.peldelia.ext.das.sql.ExceptionConstant;

/**
 * Turns failures of named SQL (iBATIS, JDBC) into DAS SQL runtime exceptions.
 */
public class NamedSqlExceptionHelper {

	public static RuntimeException convertDefaultException(Exception e) {
		// Platform runtime exceptions are returned unchanged and keep their own code. Every other
		// exception is wrapped under DAS_14102000.
		if (e instanceof EOSRuntimeException) {
			return (EOSRuntimeException) e;
		}
		return new DASSqlRuntimeException(ExceptionConstant.DAS_14102000, e);
	}
}
