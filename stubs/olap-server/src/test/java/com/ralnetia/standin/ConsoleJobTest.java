/*
 * Test of 004_com's jobs, run against the stand-in enterprise and OLAP server of this module.
 */
package com.ralnetia.standin;

import com.ralnetia.api.session.EssUserCommandConsole;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/** The command console reading commands from standard input. */
public class ConsoleJobTest extends StandInHost
{
	static String run(String script) throws Exception
	{
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			System.setIn(new ByteArrayInputStream(script.getBytes("UTF-8")));
			System.setOut(new PrintStream(bytes, true, "UTF-8"));
			assertTrue(new EssUserCommandConsole("ESS>", false, false, false).runInterpreter());
		}
		finally
		{
			System.setIn(in);
			System.setOut(out);
		}
		return bytes.toString("UTF-8");
	}

	@Test
	public void domainCommandsUntilEndOfInput() throws Exception
	{
		int port = s_server.getPort();
		// no quit: the console must end at the end of its input
		String out = run("signon\nadmin,password,ralnetia,localhost,tcpip," + port + "\n"
				+ "adduser\njdoe,secret1\nlistusers\n"
				+ "createCluster\nc1,first cluster,localhost/demo/basic;localhost/sample/basic\ngetCluster\nc1\n"
				+ "createConnPool\np1,pool,c1,true,guest,password,2,4,1,false,jdoe,analysts,30\ngetConnPool\np1\n"
				+ "deleteCluster\nc1\ndeleteConnPool\np1\ndeleteCluster\nc1\n"
				+ "copyCube\nlocalhost,sample,basic,localhost,sample,basic9\n"
				+ "runningeesservers\nremoveuser\njdoe\nlistusers\nsessions\n");
		assertTrue(out, out.contains("You are signed on."));
		assertTrue(out, out.contains("admin, guest, jdoe, system"));
		assertTrue(out, out.contains("Description: first cluster"));
		assertTrue(out, out.contains("Allowed users: jdoe"));
		assertTrue(out, out.contains("Allowed groups: analysts"));
		assertTrue(out, out.contains("Error: Cluster c1 is used by connection pool p1"));
		assertTrue(out, out.contains("The cluster is deleted from the root domain."));
		assertTrue(out, out.contains("The cube is copied."));
		assertTrue(out, out.contains("ORBs supported:\tTCPIP, HTTP"));
		assertTrue(out, out.contains("ESS>admin, guest, system"));
	}

	@Test
	public void changeOwnPasswordAndWrongInput() throws Exception
	{
		int port = s_server.getPort();
		String out = run("signon\nsystem,password,ralnetia,localhost,tcpip," + port + "\n"
				+ "changepwd\nsystem, newpass1\nsignoff\n"
				+ "signon\nsystem,password,ralnetia,localhost,tcpip," + port + "\n"
				+ "signon\nsystem,newpass1,ralnetia,localhost,tcpip," + port + "\n"
				+ "adduser\nx\nlistolapservers\nfoo\nquit\ny\n");
		assertTrue(out, out.contains("Error: Cannot sign on user system: invalid user name or password"));
		assertTrue(out, out.contains("The password is changed for the user.\n\nESS>You are signed off."));
		assertTrue(out, out.contains("Error: Index 1 out of bounds"));
		assertTrue(out, out.contains("Unknown command. Type help for available commands"));
	}
}
