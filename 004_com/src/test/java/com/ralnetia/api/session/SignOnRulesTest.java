/*
 * Each case calls signOnError, which expects signOn to throw EssException, checks that the session
 * is not left signed on, and returns the message for comparison.
 */
package com.ralnetia.api.session;

import com.ralnetia.api.base.EssException;
import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The sign-on checks made before and while the plugin connects, with no server to answer. */
public class SignOnRulesTest
{
	private static String signOnError(String user, String domain, int port) throws Exception
	{
		IRalnetia ess = IRalnetia.Home.create("7.1.3");
		ess.setNetRetryCount(0);
		try
		{
			ess.signOn(user, "password", domain, "localhost", IRalnetia.EEssOrbPluginType.TCPIP, port);
			// fail throws AssertionError, which the EssException catch does not take, so a
			// successful sign-on fails the test.
			fail("signed on");
		}
		catch (EssException e)
		{
			assertFalse(ess.isSignedOn());
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void invalidParametersAndUnreachableServer() throws Exception
	{
		assertEquals("Cannot sign on user Invalid sign on attempt", signOnError("", "ralnetia", 5001));
		assertEquals("Cannot sign on userPort cannot be negative or zero", signOnError("admin", "ralnetia", 0));
		int free;
		// Binding port 0 lets the system pick a free port. Closing the socket leaves nothing
		// listening there, so the connection attempt fails.
		try (ServerSocket s = new ServerSocket(0))
		{
			free = s.getLocalPort();
		}
		String msg = signOnError("admin", "ralnetia", free);
		assertTrue(msg, msg.startsWith("Cannot sign on to domain Cannot connect to server tcpip://"));
	}
}
