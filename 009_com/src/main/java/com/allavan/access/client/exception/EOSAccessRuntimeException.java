package com.allavan.access.client.exception;

import com.allavan.system.exception.EOSRuntimeException;

/**
 * Failure of the access layer; the code is resolved to its message text by EOSRuntimeException.
 */
public class EOSAccessRuntimeException extends EOSRuntimeException {

	private static final long serialVersionUID = 1L;

	/** channel authentication failed: {0} {1} */
	public static final String CLIENT_12000013 = "12000013";
	/** the credentials of the uddi server are refused */
	public static final String CLIENT_12000014 = "12000014";
	/** no user object, and anonymous access is not allowed */
	public static final String CLIENT_12000015 = "12000015";
	/** the licensed concurrency is exceeded */
	public static final String CLIENT_12000016 = "12000016";
	/** the soap payload can not be unmarshalled */
	public static final String CLIENT_12000020 = "12000020";
	/** the soap payload is not an IPortableInput */
	public static final String CLIENT_12000030 = "12000030";
	/** the local call failed */
	public static final String CLIENT_12000040 = "12000040";
	/** the result can not be marshalled */
	public static final String CLIENT_12000060 = "12000060";
	/** ejb naming error */
	public static final String CLIENT_12000080 = "12000080";
	/** the http call failed */
	public static final String CLIENT_12000090 = "12000090";
	/** the application is not started */
	public static final String CLIENT_12000092 = "12000092";

	/**
	 * @param codeOrMessage an error code of this class or a plain message
	 */
	public EOSAccessRuntimeException(String codeOrMessage) {
		// The string is passed on as given. EOSRuntimeException decides whether it is read as a
		// code or as a plain message.
		super(codeOrMessage);
	}

	public EOSAccessRuntimeException(String code, String message, Throwable cause) {
		super(code, message, cause);
	}

	/**
	 * This super constructor takes no cause, so a non-null cause is attached afterwards with
	 * initCause. A null cause leaves the cause unset.
	 */
	public EOSAccessRuntimeException(String code, Object[] params, Throwable cause) {
		super(code, params);
		if (cause != null) {
			initCause(cause);
		}
	}
}
