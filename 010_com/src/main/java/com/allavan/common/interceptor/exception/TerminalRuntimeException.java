/*
 * Unchecked exception that InterceptorManager.doBefore lets escape, while every other doBefore
 * failure is swallowed there.
 */
package com.allavan.common.interceptor.exception;

/**
 * 终止运行时异常类。
 */
public class TerminalRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -8404833710709672125L;

	public TerminalRuntimeException() {
		super();
	}


	public TerminalRuntimeException(String message) {
		super(message);
	}
	
}
