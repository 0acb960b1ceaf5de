package com.peldelia.ext.system.management;

/**
 * Builds the JMX service url of a server: its RMI connector published in the RMI registry of the
 * server's admin port.
 */
public class JmxServiceUrlHelper {

	public static final String DEFAULT_PROTOCOL = "rmi";

	public static final String DEFAULT_NAME = "jmxrmi";

	/**
	 * @param protocol the connector protocol, "rmi" when null
	 * @param ip the host of the server
	 * @param port the port of its RMI registry
	 * @param name the name the connector is bound under, "jmxrmi" when null
	 */
	public static String buildServiceUrl(String protocol, String ip, Integer port, String name) {
		return "service:jmx:" + (protocol == null ? DEFAULT_PROTOCOL : protocol) + ":///jndi/rmi://" + ip + ":"
				+ port + "/" + (name == null ? DEFAULT_NAME : name);
	}
}
