/*
 * Test of 004_com's jobs, run against the stand-in enterprise and OLAP server of this module.
 */
package com.ralnetia.standin;

import com.brinera.dsf.api.DsfOrbPluginHttp;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.session.IRalnetia;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** DsfOrbPluginHttp.main posts to the endpoint of a setting; the http sign-on uses the same transport. */
public class HttpJobTest extends StandInHost
{
	@Test
	public void mainPostsToTheEndpointOfTheSetting() throws Exception
	{
		String url = "http://127.0.0.1:" + s_server.getHttpPort() + "/eds/RalnetiaEnterprise";
		System.setProperty("dsf.test.url", url);
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			System.setOut(new PrintStream(bytes, true, "UTF-8"));
			DsfOrbPluginHttp.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
			System.clearProperty("dsf.test.url");
		}
		assertEquals("Its String: Received 5 objects: Integer 55, int[5][5], Short 66, String Test, Boolean true",
				bytes.toString("UTF-8").trim());

		IRalnetia ess = ess();
		ess.signOn("admin", "password", "ralnetia", url);
		assertTrue(ess.getRootDomain().getOlapServers().getCount() > 0);
		ess.signOff();
		// by host and port, the service URL is made from them
		ess.signOn("admin", "password", "ralnetia", "127.0.0.1", IRalnetia.EEssOrbPluginType.HTTP, s_server.getHttpPort());
		assertTrue(ess.getRootDomain().getOlapServers().getCount() > 0);
		ess.signOff();
	}

	@Test
	public void signOffAfterTheServerIsGone() throws Exception
	{
		OlapStandInServer gone = new OlapStandInServer("127.0.0.1", 0, 0, 200);
		gone.start();
		IRalnetia ess = ess();
		ess.signOn("admin", "password", "ralnetia", "127.0.0.1", IRalnetia.EEssOrbPluginType.HTTP, gone.getHttpPort());
		gone.stop();
		try
		{
			ess.signOff();
			fail("sign-off reached a stopped server");
		}
		catch (EssException e)
		{
			// the connection is gone, and the session is released all the same
		}
		assertFalse(ess.isSignedOn());
	}
}
