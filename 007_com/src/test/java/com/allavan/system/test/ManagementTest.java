/*
 * Starts one management service inside this JVM over a fresh server home, then checks several
 * things against it: how JMX credentials are stored, the authenticator, the RMI object wrapper,
 * the Application MBean over JMX, domain probing and lifecycle events. startServer writes the JMX
 * security config (admin/secret) and a three-server domain. It then resets JMXSecurityLoader's
 * static state and the domain so both come from these files, and only after that starts the
 * service; stopServer stops it and clears the domain. All tests share that one service, port and
 * home directory.
 */
package com.allavan.system.test;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.internal.system.deploy.ApplicationHelper;
import com.allavan.internal.system.deploy.mbean.ApplicationMBean;
import com.allavan.internal.system.domain.DomainManager;
import com.allavan.internal.system.domain.DomainModel;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.system.management.ManagementRuntimeException;
import com.peldelia.ext.system.cluster.IServerLifecycleListener;
import com.peldelia.ext.system.cluster.ServerLifecycleEvent;
import com.peldelia.ext.system.cluster.ServerLifecycleListenerManager;
import com.peldelia.ext.system.config.JMXSecurityLoader;
import com.peldelia.system.impl.domain.InternalDomainManager;
import com.peldelia.system.management.impl.IRemoteObjectWrapper;
import com.peldelia.system.management.impl.ManagementAuthenticator;
import com.peldelia.system.management.impl.ManagementService;
import com.peldelia.system.management.impl.RemoteObjectWrapperImpl;

/** JMX security, the domain and the Application MBean over a loopback JMX connector. */
public class ManagementTest {
	private static File home;
	/**
	 * Admin port of the service started here; member and intruder are given this same port, so
	 * probing them reaches this JVM.
	 */
	private static int port;

	/**
	 * Binding port 0 lets the system pick an unused port; the socket is closed before returning,
	 * so the port is only likely to stay free until the caller binds it.
	 */
	public static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int p = s.getLocalPort();
		s.close();
		return p;
	}

	@BeforeClass
	public static void startServer() throws Exception {
		port = freePort();
		home = ServerHome.create(1, port);
		ServerHome.write(new File(home, "config/user-local-config.xml"), "<config><module name=\"JMXSecurity\"><group name=\"jmx\">"
				+ "<configValue key=\"authorization\">true</configValue><configValue key=\"username\">admin</configValue>"
				+ "<configValue key=\"password\">secret</configValue></group></module></config>");
		String server = "<server><name>%s</name><ip>127.0.0.1</ip><adminPort>%d</adminPort><appName>testapp</appName>"
				+ "<jmxUsername>admin</jmxUsername><jmxPassword>%s</jmxPassword></server>";
		ServerHome.write(new File(home, "domain/domain.xml"), "<domain><adminServerIP>10.0.0.9</adminServerIP><servers>"
				+ String.format(server, "member", port, "secret") + String.format(server, "intruder", port, "wrong")
				+ String.format(server, "down", freePort(), "x") + "</servers></domain>");
		// Nulling the static fields instance and config drops a loader left by another test class
		// in this JVM, so the config written above is the one read.
		for (String name : new String[] { "instance", "config" }) {
			Field f = JMXSecurityLoader.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		InternalDomainManager.clearDomain();
		// Runs ahead of ManagementService.start; the first test checks the credential and the
		// rewritten config file it leaves behind.
		JMXSecurityLoader.main(new String[0]);
		ManagementService.start();
	}

	@AfterClass
	public static void stopServer() {
		ManagementService.stop();
		InternalDomainManager.clearDomain();
	}

	@Test
	public void jmxSecurityLoaderEncryptsThePlainPassword() throws Exception {
		Map<String, String> credential = JMXSecurityLoader.getInstance().getJMXUserCredential();
		assertEquals("admin", credential.get("user"));
		assertEquals("secret", credential.get("password"));
		String saved = ServerHome.read(new File(home, "config/user-local-config.xml"));
		// The plain value must be gone from the element text and a value marked {3DES} present
		// instead, while the credential above still reads back as plain text.
		assertFalse(saved.contains(">secret<"));
		assertTrue(saved.contains("{3DES}"));
	}

	@Test
	public void authenticatorAcceptsAndRefuses() throws Exception {
		ManagementAuthenticator auth = new ManagementAuthenticator();
		auth.setUsername("admin");
		auth.setPassword("secret");
		// authenticate takes {username, password}; success gives a non-null result, failure a
		// ManagementRuntimeException saying "Authenticate[username=...] fail!".
		assertNotNull(auth.authenticate(new String[] { "admin", "secret" }));
		try {
			auth.authenticate(new String[] { "admin", "nope" });
			fail();
		} catch (ManagementRuntimeException e) {
			assertEquals("Authenticate[username=admin] fail!", e.getMessage());
		}
		// Once named super user, SUPER_USER is accepted with admin's password, and a wrong
		// password is still refused.
		auth.setSuperUser(ManagementAuthenticator.SUPER_USER);
		assertNotNull(auth.authenticate(new String[] { ManagementAuthenticator.SUPER_USER, "secret" }));
		try {
			auth.authenticate(new String[] { ManagementAuthenticator.SUPER_USER, "nope" });
			fail();
		} catch (ManagementRuntimeException e) {
			assertTrue(e.getMessage().endsWith("fail!"));
		}
		try {
			// An array with no password is refused with the same kind of message.
			auth.authenticate(new String[] { "admin" });
			fail();
		} catch (ManagementRuntimeException e) {
			assertTrue(e.getMessage().endsWith("fail!"));
		}
	}

	@Test
	public void remoteObjectWrapperCallsTheTargetOverRmi() throws Throwable {
		int rmiPort = freePort();
		// Registry and exported wrapper listen on the loopback address only, so no port opens on
		// other interfaces.
		java.rmi.server.RMIServerSocketFactory loopback = new java.rmi.server.RMIServerSocketFactory() {
			public ServerSocket createServerSocket(int p) throws java.io.IOException {
				return new ServerSocket(p, 50, java.net.InetAddress.getLoopbackAddress());
			}
		};
		Registry registry = LocateRegistry.createRegistry(rmiPort, null, loopback);
		RemoteObjectWrapperImpl wrapper = new RemoteObjectWrapperImpl("abc");
		registry.rebind("str", UnicastRemoteObject.exportObject(wrapper, 0, null, loopback));
		IRemoteObjectWrapper remote = (IRemoteObjectWrapper) LocateRegistry.getRegistry("127.0.0.1", rmiPort).lookup("str");
		// invoke finds the named method by its parameter types on the wrapped "abc" and calls it:
		// "abc".concat("d") gives "abcd".
		assertEquals("abcd", remote.invoke("concat", new Class[] { String.class }, new Object[] { "d" }));
		try {
			// "abc".substring(9) fails, and the client must see that
			// StringIndexOutOfBoundsException itself, not a wrapper around it.
			remote.invoke("substring", new Class[] { int.class }, new Object[] { 9 });
			fail();
		} catch (StringIndexOutOfBoundsException e) {
			// the target's own exception, unwrapped
		}
		UnicastRemoteObject.unexportObject(wrapper, true);
		UnicastRemoteObject.unexportObject(registry, true);
	}

	@Test
	public void applicationMBeanOverJmx() throws Exception {
		ApplicationMBean mbean = ApplicationHelper.getApplicationMBean("127.0.0.1", port, "admin", "secret", "testapp");
		assertEquals(8080, mbean.getHttpPort());
		assertEquals(0, mbean.listSystemContributions().length);
		assertEquals(new File(home, "config").getAbsolutePath(), new File(mbean.getApplicationConfig()).getAbsolutePath());
		ServerHome.write(new File(home, "logs/server.log"), "x");
		assertEquals(1, mbean.listLogFiles().length);
		assertEquals("127.0.0.1", mbean.getDomain().getAdminServerIP());
		try {
			// A wrong password makes the helper throw IllegalStateException whose cause holds the
			// authenticator's message.
			ApplicationHelper.getApplicationMBean("127.0.0.1", port, "admin", "wrong", "testapp");
			fail();
		} catch (IllegalStateException e) {
			assertEquals("Authenticate[username=admin] fail!", e.getCause().getMessage());
		}
	}

	@Test
	public void domainIsStoredEncryptedAndProbedOverJmx() throws Exception {
		DomainModel domain = DomainManager.getInstance().getDomain();
		// admin mode takes the admin address of this server and writes the domain back
		assertEquals("127.0.0.1", domain.getAdminServerIP());
		assertEquals(port, domain.getAdminServerPort());
		// The model gives the password as plain "secret"; the file, parsed again below, holds it
		// with the {3DES} prefix.
		assertEquals("secret", domain.getServer("member").getJmxPassword());
		String xml = ServerHome.read(new File(home, "domain/domain.xml"));
		assertFalse(xml.contains(">secret<"));
		assertTrue(DomainModel.fromXml(new java.io.StringReader(xml)).getServer("member").getJmxPassword().startsWith("{3DES}"));

		// After refresh, member (right password, this JVM) is active and authorized, intruder
		// answers but is unauthorized, and down, with no listener on its port, is inactive.
		InternalDomainManager.refreshDomain();
		domain = DomainManager.getInstance().getDomain();
		assertTrue(domain.getServer("member").isActive());
		assertEquals(InternalDomainManager.STATUS_AUTHORIZED, domain.getServer("member").getStatus());
		assertEquals(InternalDomainManager.STATUS_UNAUTHORIZED, domain.getServer("intruder").getStatus());
		assertFalse(domain.getServer("down").isActive());
	}

	@Test
	public void serverLifecycleListenersGetTheEvents() throws Exception {
		final List<String> seen = new ArrayList<String>();
		ServerLifecycleListenerManager.getRegistry().registerServerLifecycleListener(new IServerLifecycleListener() {
			public void handleEvent(ServerLifecycleEvent event) {
				seen.add(event.getServerName() + ":" + event.getEventType());
			}
		});
		ApplicationMBean mbean = ApplicationHelper.getApplicationMBean("127.0.0.1", port, "admin", "secret", "testapp");
		// Activating then deactivating down must fire event types 1 then 2 in that order; the
		// startup time set by the first call stays after the second call passes null.
		mbean.setServerActive("down", true, new Date());
		mbean.setServerActive("down", false, null);
		assertEquals("[down:1, down:2]", seen.toString());
		ServerModel down = DomainManager.getInstance().getDomain().getServer("down");
		assertFalse(down.isActive());
		assertNotNull(down.getStartupTime());
	}
}
