/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.allavan.engine.core.bizlogic;

import java.io.Serializable;

public class BizResult implements IBizResult, Serializable {

	private static final long serialVersionUID = 1L;

	private boolean exception;

	private Throwable throwable;

	private Object[] returnValue = new Object[0];

	public boolean isException() {
		return exception;
	}

	public void setException(boolean exception) {
		this.exception = exception;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public Object[] getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(Object[] returnValue) {
		this.returnValue = returnValue;
	}
}
