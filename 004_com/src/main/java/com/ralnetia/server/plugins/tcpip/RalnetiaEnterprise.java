package com.ralnetia.server.plugins.tcpip;

/**
 * Where the enterprise server publishes its framework when the console runs inside the server
 * process (the console's "sessinfo" command). Outside the server s_frameWork stays null.
 */
public class RalnetiaEnterprise
{
	/**
	 * Null unless set from outside this class; callers check it before use.
	 */
	public static Framework s_frameWork;

	public static class Framework
	{
		public SessionManager m_dsfSessMgr;
	}

	public interface SessionManager
	{
		String getSessionsInfo();
	}
}
