package com.peldelia.ext.infra.xsd;

/**
 * Unchecked error carrying a message code and its parameters.
 */
public class XMLSerializationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private String code;

	private Object[] params = new Object[0];

	public XMLSerializationException(String code, Object[] params) {
		super(code);
		this.code = code;
		this.params = params;
	}

	public XMLSerializationException(String code, Object[] params, Throwable cause) {
		super(code, cause);
		this.code = code;
		this.params = params;
	}

	public XMLSerializationException(String code, Throwable cause) {
		super(code, cause);
		this.code = code;
	}

	public XMLSerializationException(String code, String msg) {
		super(code);
		this.code = code;
		this.params = new Object[] { msg };
	}

	public String getCode() {
		return code;
	}

	public Object[] getParams() {
		return params;
	}

	public String getMessage() {
		StringBuilder buf = new StringBuilder(String.valueOf(code));
		if (params != null && params.length > 0) {
			buf.append(':');
			for (Object param : params) {
				buf.append(' ').append(param);
			}
		}
		return buf.toString();
	}
}
