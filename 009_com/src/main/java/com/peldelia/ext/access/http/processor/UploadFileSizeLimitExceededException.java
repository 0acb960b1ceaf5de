/*
 * Unchecked error with code "12101004", raised when an upload exceeds the size limit; it carries
 * the permitted and actual sizes as string message arguments.
 */
package com.peldelia.ext.access.http.processor;

import com.allavan.system.exception.EOSRuntimeException;

public class UploadFileSizeLimitExceededException extends EOSRuntimeException {

	private static final long serialVersionUID = 1L;
	
	public UploadFileSizeLimitExceededException(long permittedSize,long actualSize) {
		super("12101004",
				new String[]{String.valueOf(permittedSize), String.valueOf(actualSize)});
	}
	
}
