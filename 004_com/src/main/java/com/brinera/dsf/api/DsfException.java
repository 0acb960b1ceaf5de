package com.brinera.dsf.api;

/**
 * An error of the enterprise transport (for example: cannot connect to the server).
 */
public class DsfException extends Exception
{
	static final long serialVersionUID = 1L;

	/**
	 * Carries a message only; no cause or error code is kept.
	 */
	public DsfException(String message)
	{
		super(message);
	}
}
