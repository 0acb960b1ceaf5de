/*
 * Test of 004_com's jobs, run against the stand-in enterprise and OLAP server of this module.
 */
package com.ralnetia.standin;

import com.ralnetia.api.domain.IEssDomain;
import com.ralnetia.api.session.IRalnetia;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Starts the stand-in enterprise server on free loopback ports for the job tests of 004_com. */
public abstract class StandInHost
{
	protected static OlapStandInServer s_server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		s_server = new OlapStandInServer("127.0.0.1", 0, 0, 200);
		s_server.start();
		System.setProperty("japi.locate.port", String.valueOf(s_server.getPort()));
		System.setProperty("japi.locate.wait", "500");
	}

	@AfterClass
	public static void stopServer()
	{
		s_server.stop();
	}

	protected static IRalnetia ess() throws Exception
	{
		IRalnetia ess = IRalnetia.Home.create("7.1.3");
		ess.setNetRetryCount(0);
		return ess;
	}

	protected static IEssDomain signOn(IRalnetia ess, String user, String password) throws Exception
	{
		return ess.signOn(user, password, "ralnetia", "localhost", IRalnetia.EEssOrbPluginType.TCPIP, s_server.getPort());
	}
}
