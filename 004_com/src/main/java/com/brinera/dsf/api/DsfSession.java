package com.brinera.dsf.api;

import java.io.Serializable;

/**
 * One session signed on to the enterprise server.
 */
public class DsfSession implements Serializable
{
	static final long serialVersionUID = 1L;

	/**
	 * The user name is the only state serialized with the session.
	 */
	private String m_userName;

	public DsfSession(String userName)
	{
		m_userName = userName;
	}

	public String getUserName()
	{
		return m_userName;
	}
}
