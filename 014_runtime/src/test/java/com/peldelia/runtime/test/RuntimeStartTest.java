/*
 * Runs one full start and stop of the shared test runtime. After TestRuntime.start, the test
 * checks what the start left behind: the context values taken from the proxy servlet context and
 * its init parameters, the copied external configuration, the .run file, the auto-deployed package
 * and the registered management bean. It then calls contextDestroyed on the same listener and
 * context, and checks that the runtime listeners stopped in reverse order and that the bean and
 * the start flag were cleared. TestRuntime.start does not start the runtime again once its
 * listener is set, so the runtime stays stopped after this test.
 */
package com.peldelia.runtime.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allavan.runtime.core.ApplicationContext;
import com.allavan.system.ServerContext;
import com.allavan.system.management.ObjectNameFactory;
import com.peldelia.ext.runtime.resource.ContributionMetaDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletContextEvent;

import org.junit.Test;

/** The runtime's start from web.xml's listener, and its stop. */
public class RuntimeStartTest {

	@Test
	public void startsAndStopsTheRuntime() throws Exception {
		// start returns at once if another test in this JVM already started the runtime, so this
		// test may be reusing that runtime.
		TestRuntime.start();
		ApplicationContext ctx = ApplicationContext.getInstance();
		assertEquals(TestRuntime.war, new File(ctx.getWarRealPath()));
		// The app name and the web context path both equal the war directory's name, which the
		// proxy context returns from getServletContextName.
		assertEquals("testapp", ctx.getAppName());
		assertEquals("testapp", ctx.getWebContextPath());
		// The IP and the admin port come from the LocalIP and AdminPort init parameters that
		// TestRuntime.start passed in.
		assertEquals("127.0.0.1", ServerContext.getInstance().getLocalIP());
		assertEquals(TestRuntime.adminPort, ServerContext.getInstance().getAdminPort());
		assertTrue(ctx.isStartFinished());

		// the configuration was copied to the external configuration folder, which the app now uses
		File appExternal = new File(TestRuntime.external, "testapp");
		assertTrue(new File(appExternal, "config/sys-config.xml").isFile());
		assertTrue(new File(appExternal, "domain/domain.xml").isFile());
		assertTrue(new File(appExternal, "work_temp").isDirectory());
		Properties run = new Properties();
		// During the start, the runtime writes WEB-INF/.run as a properties file that records the
		// IP and port it used.
		FileInputStream in = new FileInputStream(new File(TestRuntime.war, "WEB-INF/.run"));
		run.load(in);
		in.close();
		// Properties values are strings, so the int port is compared through String.valueOf.
		assertEquals(String.valueOf(TestRuntime.adminPort), run.getProperty("AdminPort"));
		assertEquals("127.0.0.1", run.getProperty("LocalIP"));

		// the waiting package was auto-deployed and moved aside
		File autodeploy = new File(TestRuntime.war, "WEB-INF/_srv/autodeploy");
		assertTrue(new File(autodeploy, "deployed/contributions/user/e.ecd").isFile());
		assertFalse(new File(autodeploy, "deployable/contributions/user/e.ecd").exists());
		// and its contribution was loaded with the others at start
		String e = new File(ctx.getApplicationUserWorkingPath(), "e").getPath();
		// The lookup key is the package's unpacked location, the folder "e" under the user working
		// path, not the .ecd file.
		assertEquals("e", ContributionMetaDataManager.getContributionMetaByLocation(e).getName());

		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		// The name is built from "management", the app name and "RuntimeMBean"; the same name is
		// checked after the stop.
		ObjectName name = ObjectNameFactory.buildObjectName("management", "testapp", "RuntimeMBean");
		assertEquals("testapp", mbs.getAttribute(name, "AppName"));

		// Stops the runtime as a container would on undeploy, using the same listener and context
		// that started it.
		TestRuntime.listener.contextDestroyed(new ServletContextEvent(TestRuntime.context));
		// The runtime listeners start in their runtime-registry.conf order, First then Second, and
		// stop in reverse order.
		assertEquals(Arrays.asList("start First testapp", "start Second testapp", "stop Second", "stop First"),
				OrderListener.calls);
		assertFalse(mbs.isRegistered(name));
		assertFalse(ctx.isStartFinished());
	}
}
