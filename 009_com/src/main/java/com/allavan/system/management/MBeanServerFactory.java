package com.allavan.system.management;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Connections to MBean servers: the platform MBean server of this JVM, or a remote one over JMX.
 */
public class MBeanServerFactory {

	/** the open connectors, one per server url, user and class loader, reused by later calls */
	private static final Map<String, JMXConnector> connectors = new HashMap<String, JMXConnector>();

	/**
	 * @param url the JMX service url; null gives the platform MBean server of this JVM
	 * @param user the JMX user, or null
	 * @param password the JMX password
	 * @param loader the class loader for the values that come back, or null
	 * @param env further environment of the connector, or null
	 */
	public static synchronized MBeanServerConnection getMBeanServer(String url, String user, String password, ClassLoader loader,
			Map<String, ?> env) {
		if (url == null) {
			return ManagementFactory.getPlatformMBeanServer();
		}
		Map<String, Object> environment = new HashMap<String, Object>();
		if (env != null) {
			environment.putAll(env);
		}
		if (user != null) {
			environment.put(JMXConnector.CREDENTIALS, new String[] { user, password });
		}
		if (loader != null) {
			environment.put(JMXConnectorFactory.DEFAULT_CLASS_LOADER, loader);
		}
		String key = url + ":" + user + ":" + password + ":" + loader;
		try {
			JMXConnector connector = connectors.get(key);
			if (connector != null) {
				try {
					return connector.getMBeanServerConnection();
				} catch (IOException e) {
					connectors.remove(key);
				}
			}
			connector = JMXConnectorFactory.connect(new JMXServiceURL(url), environment);
			connectors.put(key, connector);
			return connector.getMBeanServerConnection();
		} catch (Exception e) {
			throw new ManagementRuntimeException("Cannot connect to the mbean server {0}: {1}", new Object[] { url,
					e.getMessage() });
		}
	}
}
