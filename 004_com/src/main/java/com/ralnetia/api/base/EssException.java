package com.ralnetia.api.base;

/**
 * The exception thrown by every call of the API. The code is one of IEssException.ERROR_*;
 * native code and message carry what the server reported.
 */
public class EssException extends Exception implements IEssException
{
	private int m_code;
	private String m_message;
	private int m_nativeCode;
	private String m_nativeMessage;

	public EssException(String message)
	{
		// The code is 0 when none is given. Native code and native message stay 0 and null until
		// set.
		this(message, 0);
	}

	public EssException(String message, int code)
	{
		super(message);
		m_message = message;
		m_code = code;
	}

	public int getCode() { return m_code; }

	public void setCode(int val) { m_code = val; }

	/**
	 * Returns the settable copy, so setMessage changes what getMessage and toString show, but not
	 * the message passed to super.
	 */
	public String getMessage() { return m_message; }

	public void setMessage(String detailString) { m_message = detailString; }

	public int getNativeCode() { return m_nativeCode; }

	public void setNativeCode(int errCode) { m_nativeCode = errCode; }

	public String getNativeMessage() { return m_nativeMessage; }

	public void setNativeMessage(String errMessage) { m_nativeMessage = errMessage; }
}
