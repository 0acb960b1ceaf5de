package com.peldelia.ext.common.l7e;

/**
 * The result of a component check: passed or not, and the message.
 */
public class ImprimaturModel {
	/**
	 * Whether the component check passed; false until set.
	 */
	private boolean validate;

	private String message;

	public boolean isValidate() { return validate; }
	public void setValidate(boolean validate) { this.validate = validate; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
