package com.ralnetia.api.session;

import java.io.Serializable;

/**
 * What a successful sign-on returns: who signed on, in which root domain, with which rights,
 * and the id of the enterprise session that later calls name.
 */
public class EssAccessToken implements Serializable
{
	static final long serialVersionUID = 1L;

	public String userName;
	public String rootDomainName;
	public String cssToken;
	public boolean passwordIsToken;
	public boolean isRoleAdmin;
	/** The OLAP login handle when the sign-on names a server module; handed to EssOlapServer. */
	public Object hInstAndCxt;
	/**
	 * signOn copies this into EssOrbPlugin.m_sessionId, and every later request carries it as its
	 * second element.
	 */
	public String sessionId;
}
