/*
 * Runtime exception whose message is filled in from optional parameters. Constructors keep the raw
 * message and the params, and getMessage passes both through Util.format each time the message is
 * read.
 */
package com.peldelia.ext.access.ejb.exception;

import com.peldelia.access.ejb.impl.Util;

public class EJBRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -6165010857745997369L;

	/**
	 * Starts as an empty array so that constructors which take no params still give Util.format a
	 * non-null array.
	 */
	Object[] params = new Object[0];

	public EJBRuntimeException(String msg) {
		super(msg);
	}

	public EJBRuntimeException(String msg, Object[] params) {
		super(msg);
		this.params = params;
	}

	public EJBRuntimeException(Throwable cause) {
		super(cause);
	}

	public EJBRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public EJBRuntimeException(String msg, Object[] params, Throwable cause) {
		super(msg, cause);
		this.params = params;
	}

	public String getMessage() {
		return Util.format(super.getMessage(), params);
	}
}
