/*
 * Starts and stops the management side of the server, keeping its state in static fields behind
 * synchronized methods. start() registers the two MBeans only if their names are not registered
 * yet, then opens one JMX connector when the admin port is positive and none is open, so it can be
 * called again. stop() closes the connector and unregisters both MBeans, clearing the connector in
 * every case so a later start() can open a new one.
 */
package com.peldelia.system.management.impl;

import java.io.IOException;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import com.allavan.internal.system.deploy.ApplicationHelper;
import com.allavan.internal.system.deploy.mbean.Application;
import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.resource.mbean.ResourceDeployerMBean;
import com.peldelia.ext.system.cluster.ServerLifecycleListenerManager;
import com.peldelia.ext.system.config.JMXSecurityLoader;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.system.resource.impl.ResourceDeployer;

/**
 * Makes the server manageable: registers the Application MBean ("ApplicationManagementMBean")
 * and the deploy MBean ("DeployResourceMBean") with the platform MBean server, and opens the
 * JMX RMI connector on the admin port (service:jmx:rmi:///jndi/rmi://ip:adminPort/jmxrmi),
 * guarded by ManagementAuthenticator when user-local-config.xml turns authorization on.
 */
public class ManagementService {
	private static Logger log = LogFactory.getLogger(ManagementService.class);

	/**
	 * Null until start() opens a connector; while set, start() opens no other.
	 */
	private static JMXConnectorServer connectorServer;

	/**
	 * Computed in start(); stop() needs them and skips unregistering while they are null.
	 */
	private static ObjectName applicationName;

	private static ObjectName deployerName;

	public static synchronized void start() throws Exception {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		String appName = EmbeddedSystemCache.getInstance().getEmbeddedConfig().getAppName();
		applicationName = ApplicationHelper.getObjectName("management", appName, null, "ApplicationManagementMBean");
		deployerName = ApplicationHelper.getObjectName("management", appName, null, "DeployResourceMBean");
		if (!mbs.isRegistered(applicationName)) {
			Application application = new Application();
			mbs.registerMBean(application, applicationName);
			// Only a newly registered Application is handed on; an existing registration leaves
			// the listener manager as it was.
			ServerLifecycleListenerManager.setRegistry(application);
		}
		if (!mbs.isRegistered(deployerName)) {
			// StandardMBean exposes ResourceDeployer through ResourceDeployerMBean without its
			// class following the MBean naming pattern.
			mbs.registerMBean(new StandardMBean(new ResourceDeployer(), ResourceDeployerMBean.class), deployerName);
		}
		int adminPort = EmbeddedSystemCache.getInstance().getAdminPort();
		// A port of zero or less means no remote JMX access; the MBeans stay registered locally.
		if (adminPort > 0 && connectorServer == null) {
			String ip = EmbeddedSystemCache.getInstance().getLocalIp();
			if (ip == null) {
				ip = "127.0.0.1";
			}
			// the registry and the connector listen on the server's own address only
			RMIServerSocketFactory sockets = new AddressSocketFactory(ip);
			try {
				// The null client factory leaves client sockets at the RMI default; only the
				// listening side is bound to the address.
				LocateRegistry.createRegistry(adminPort, null, sockets);
			} catch (java.rmi.RemoteException e) {
				// a registry already runs on the port
			}
			Map<String, Object> env = new HashMap<String, Object>();
			// The connector's own exported objects use the same address-bound sockets as the
			// registry.
			env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, sockets);
			Map<String, String> credential = JMXSecurityLoader.getInstance().getJMXUserCredential();
			// Without credentials no authenticator is set and the connector accepts connections
			// unauthenticated.
			if (credential != null) {
				ManagementAuthenticator authenticator = new ManagementAuthenticator();
				authenticator.setUsername(credential.get("user"));
				authenticator.setPassword(credential.get("password"));
				env.put(JMXConnectorServer.AUTHENTICATOR, authenticator);
			}
			JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + ip + ":" + adminPort + "/jmxrmi");
			connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(url, env, mbs);
			connectorServer.start();
			log.info("JMX connector started at " + url);
		}
	}

	/** Server sockets bound to one address. */
	static class AddressSocketFactory implements RMIServerSocketFactory, Serializable {
		private static final long serialVersionUID = 1L;

		private final String ip;

		AddressSocketFactory(String ip) {
			this.ip = ip;
		}

		public ServerSocket createServerSocket(int port) throws IOException {
			// Backlog of 50; the address is resolved on each call, so a host name or literal IP
			// both work.
			return new ServerSocket(port, 50, InetAddress.getByName(ip));
		}

		/**
		 * RMI can share one listening socket among objects exported with equal factories, so
		 * equality and hash rest on the address alone.
		 */
		public boolean equals(Object o) {
			return o instanceof AddressSocketFactory && ((AddressSocketFactory) o).ip.equals(ip);
		}

		public int hashCode() {
			return ip.hashCode();
		}
	}

	/**
	 * A failure in any step skips the later ones and is only logged; the finally block still
	 * clears the connector.
	 */
	public static synchronized void stop() {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		try {
			if (connectorServer != null) {
				connectorServer.stop();
			}
			if (applicationName != null && mbs.isRegistered(applicationName)) {
				mbs.unregisterMBean(applicationName);
			}
			if (deployerName != null && mbs.isRegistered(deployerName)) {
				mbs.unregisterMBean(deployerName);
			}
		} catch (Exception e) {
			log.error("Fails to stop the management service.", e);
		} finally {
			connectorServer = null;
		}
	}
}
