/*
 * Detects a WebSphere runtime from the was.repository.root system property and reports its profile
 * version and its HTTP and bootstrap ports. inspect() is the only writer of the version, so
 * getCurrentVersion() stays null until inspect() succeeds. Both port getters go through getPort().
 * It first asks the first registered MBean server for the running server's cell, node and server
 * names, and uses them to select that server's entry in the node's serverindex.xml. Otherwise it
 * scans the repository root for a node's serverindex.xml.
 */
package com.peldelia.system.config.impl;

import com.allavan.internal.system.AbstractServerTypeAware;
import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.XmlUtil;

import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class WebsphereAware extends AbstractServerTypeAware {

	private String version = null;

	private static Logger log = LogFactory.getLogger(WebsphereAware.class);

	public WebsphereAware() {
		setEarSupported(true);
		setEjbSupported(true);
		setJmsSupported(true);
	}

	public boolean inspect() {
		// The property is read inside doPrivileged so the lookup uses this class's permissions
		// under a security manager. A null or blank value means no WebSphere profile.
		String home = AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String run() {
				return System.getProperty("was.repository.root");
			}
		});
		if ((home == null) || ("".equals(home.trim())))
			return false;
		// This is path arithmetic only: a root of /p/config gives
		// /p/config/../properties/version/profile.version, which is
		// /p/properties/version/profile.version.
		File configFile = new File(home, "../properties/version/profile.version");
		if (configFile.exists()) {
			Document doc = XmlUtil.parseFileThrowsException(configFile);
			try {
				Node node = XmlUtil.findNode(doc, "profile/version");
				this.version = XmlUtil.getNodeValue(node);
				// Returns true once the profile/version node has been read. Lookup errors fall
				// into the empty catch and yield false, while a parse failure on the line above is
				// not caught here.
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	public String getServerType() {
		return "websphere";
	}

	public String getCurrentVersion() {
		return this.version;
	}

	public Object getExtValue(Object key) {
		return null;
	}

	/**
	 * @return 返回容器JNDI前缀
	 */
	public String getJNDIPrefix() {
		return null;
	}

	public int getHttpPort() {
		return getPort("WC_defaulthost", 9080);
	}

	public int getJndiPort() {
		return getPort("BOOTSTRAP_ADDRESS", 2809);
	}

	private MBeanServer findMBeanServer() throws Exception {
		MBeanServer mBeanServer = null;
		// A null agent id matches every registered server, so the first one is used. If none is
		// found this returns null, and getPort goes straight to the directory scan.
		if (MBeanServerFactory.findMBeanServer(null).size() > 0)
			mBeanServer = (MBeanServer) MBeanServerFactory.findMBeanServer(null).get(0);
		else {
			log.warn("Can not found MBean server");
		}

		return mBeanServer;
	}

	private ObjectName findMBean(MBeanServer mBeanServe, String objectName) throws Exception {
		Set names = null;
		try {
			names = mBeanServe.queryNames(new ObjectName(objectName), null);
		} catch (Exception e) {
			throw e;
		}

		if ((names == null) || (names.size() == 0)) {
			log.warn("can't find " + objectName + " mbean!"); 
			return null;
		}

		ObjectName oname = null;
		Iterator it = names.iterator();
		if (it.hasNext()) {
			oname = (ObjectName) it.next();
		}
		return oname;
	}

	/**
	 * 得到指定名称的port。
	 * 
	 * @param portName
	 *            端口名称
	 * @param defaultPort
	 *            默认的端口配置值
	 */
	private int getPort(String portName, int defaultPort) {
		try {
			String home = AccessController.doPrivileged(new PrivilegedAction<String>() {
				public String run() {
					return System.getProperty("was.repository.root");
				}
			});

			MBeanServer mbeanServer = findMBeanServer();
			boolean found = false;
			if (mbeanServer != null) {
				try {
					// If no MBean matches, oname is null and getAttribute throws. The names then
					// stay null, so the exact lookup below is skipped.
					ObjectName oname = findMBean(mbeanServer, "WebSphere:j2eeType=J2EEServer,type=Server,*"); 
					String cellName = null;
					String nodeName = null;
					String serverName = null;
					try {
						cellName = (String) mbeanServer.getAttribute(oname, "cellName");
						nodeName = (String) mbeanServer.getAttribute(oname, "nodeName");
						serverName = (String) mbeanServer.getAttribute(oname, "name");
					} catch (Exception e) {
						log.debug(e);
					}
					if ((cellName != null) && (nodeName != null) && (serverName != null)) {
						File configFile = new File(home + File.separator + "cells" + File.separator + cellName
								+ File.separator + "nodes" + File.separator + nodeName + File.separator
								+ "serverindex.xml"); 

						if (configFile.exists()) {
							Document doc = XmlUtil.parseFileThrowsException(configFile);
							try {
								// Picks the APPLICATION_SERVER entry for this serverName, then its
								// endpoint named portName (for example WC_defaulthost), and
								// returns that endpoint's port attribute. Any failure here falls
								// through to the scan below.
								Node node = XmlUtil.findNode(
										doc,
										"serverindex:ServerIndex/serverEntries[@serverName='" + serverName 
												+ "'][@serverType='APPLICATION_SERVER']/specialEndpoints[@endPointName='" + portName  
												+ "']/endPoint");
								return Integer.parseInt(XmlUtil.getAttributeValue(node, "port")); 
							} catch (Exception e) {
							}
						}
					}

				} catch (Exception e) {
					// Ignore exception, fall back to scanning serverindex.xml under the repository root.
					log.debug(e);
				}
			}
			// Fallback scan: takes the first cell with a nodes directory, then the first node in
			// it that holds both a servers directory and serverindex.xml.
			if ((!found) && (home != null) && (!"".equals(home.trim()))) {
				File configFile = new File(home, "cells");
				for (File file : configFile.listFiles()) {
					File tempFile = new File(file, "nodes");
					if (tempFile.exists()) {
						configFile = tempFile;
						break;
					}
				}
				for (File file : configFile.listFiles()) {
					if (new File(file, "servers").exists()) {
						File tempFile = new File(file, "serverindex.xml");
						if (tempFile.exists()) {
							configFile = tempFile;
							break;
						}
					}
				}
				if (configFile.exists()) {
					Document doc = XmlUtil.parseFileThrowsException(configFile);
					try {
						// Without a server name, the first APPLICATION_SERVER entry's endpoint is
						// taken. A missing node or an unparsable port returns defaultPort.
						Node node = XmlUtil.findNode(doc, 
								"serverindex:ServerIndex/serverEntries[@serverType='APPLICATION_SERVER']/specialEndpoints[@endPointName='" 
										+ portName + "']/endPoint");
						return Integer.parseInt(XmlUtil.getAttributeValue(node, "port")); 
					} catch (Exception e) {
						return defaultPort;
					}

				}
			}

		} catch (Exception e) {
			// Other failures end here and give 0 rather than defaultPort, for example a missing
			// cells directory, whose listFiles() returns null.
			return 0;
		}

		return 0;
	}

}
