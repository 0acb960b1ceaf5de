/*
 * Unchecked terminal exception for web service out interception. Both constructors only delegate
 * to TerminalRuntimeException.
 */
package com.allavan.infra.wsclient.interceptor;

import com.allavan.common.interceptor.exception.TerminalRuntimeException;

public class WebServiceOutTerminalException extends TerminalRuntimeException {

	private static final long serialVersionUID = 2566937253247400486L;

	public WebServiceOutTerminalException() {
		super();
	}

	public WebServiceOutTerminalException(String message) {
		super(message);
	}
}
