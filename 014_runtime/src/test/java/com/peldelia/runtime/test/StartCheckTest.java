/*
 * Checks two refusals of RuntimeCoreHelper.initContextBasicInfo, each against a new war folder
 * under the shared runtime's root; each test starts the shared runtime first so that root exists.
 */
package com.peldelia.runtime.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.runtime.core.impl.RuntimeCoreHelper;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The start's checks: a war without its server home, and a busy admin port, stop the start. */
public class StartCheckTest {

	@Test
	public void refusesAWarWithoutServerHome() throws Exception {
		TestRuntime.start();
		File war = new File(TestRuntime.root, "nosrv");
		war.mkdirs();
		try {
			// With an empty parameter map, only the missing WEB-INF/_srv folder can make the call
			// fail.
			RuntimeCoreHelper.initContextBasicInfo(TestRuntime.servletContext(war, new HashMap<String, String>()));
			fail();
		} catch (EOSRuntimeException e) {
			assertEquals("17100010", e.getCode());
			// The message is passed as the assertion text, so a mismatch shows the full message.
			assertTrue(e.getMessage(), e.getMessage().contains(new File(war, "WEB-INF/_srv").getPath() + "' does not exist"));
		}
	}

	@Test
	public void refusesABusyAdminPort() throws Exception {
		TestRuntime.start();
		File war = new File(TestRuntime.root, "busyapp");
		// WEB-INF/_srv is created so that the server-home check passes and the port check is
		// reached.
		new File(war, "WEB-INF/_srv").mkdirs();
		ServerSocket busy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("LocalIP", "127.0.0.1");
			params.put("AdminPort", String.valueOf(busy.getLocalPort()));
			RuntimeCoreHelper.initContextBasicInfo(TestRuntime.servletContext(war, params));
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("IP'127.0.0.1' Port'" + busy.getLocalPort() + "' has been used!", e.getMessage());
		} finally {
			// The socket is closed in finally, so the port is released even when an assertion
			// fails.
			busy.close();
		}
	}
}
