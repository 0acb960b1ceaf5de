package com.peldelia.ext.xml.parser;

/**
 * Thrown when an XML document cannot be parsed into objects.
 */
public class ParserException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so parse and load throw it without declaring it.
	 */
	public ParserException(String message) {
		super(message);
	}

	public ParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
