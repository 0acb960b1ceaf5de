/*
 * Serves the platform MBean server through an RMI registry and JMX connector on a free port, then
 * calls MBeanServerFactory.getMBeanServer three times with the same url and null credentials. It
 * expects the server to see only one connection: the factory's cache, keyed on url, user, password
 * and loader, reused the connector.
 */
package com.allavan.system.management;

import static org.junit.Assert.assertEquals;

import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/** Calls for the same remote MBean server share one connection. */
public class MBeanServerFactoryTest {

	@Test
	public void repeatedCallsReuseTheConnection() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Registry registry = LocateRegistry.createRegistry(port);
		String url = "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi";
		JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(url), null,
				ManagementFactory.getPlatformMBeanServer());
		server.start();
		try {
			for (int i = 0; i < 3; i++) {
				// getMBeanCount makes each returned connection do a real remote call.
				MBeanServerFactory.getMBeanServer(url, null, null, null, null).getMBeanCount();
			}
			assertEquals(1, server.getConnectionIds().length);
		} finally {
			server.stop();
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}
}
