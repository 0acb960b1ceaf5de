package com.peldelia.ext.infra.xsd;

/**
 * Unchecked error of XML marshalling and unmarshalling, carrying a message code and its parameters.
 */
public class XMLSerializationException extends XSDException {

	private static final long serialVersionUID = 1L;

	public XMLSerializationException(String code, Object[] params) {
		super(code, params);
	}

	public XMLSerializationException(String code, Object[] params, Throwable cause) {
		super(code, params, cause);
	}

	public XMLSerializationException(String code, Throwable cause) {
		super(code, cause);
	}

	/**
	 * msg becomes the only parameter, so getMessage() gives "code: msg".
	 */
	public XMLSerializationException(String code, String msg) {
		super(code, msg);
	}
}
