package com.allavan.internal.system.deploy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import com.allavan.internal.system.deploy.mbean.ApplicationMBean;
import com.allavan.internal.system.domain.DomainManager;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.system.resource.mbean.ResourceDeployerMBean;
import com.allavan.system.utility.FileUtil;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.system.impl.deploy.InternalDeployHelper;
import com.peldelia.system.impl.helper.FileHelper;

/**
 * Reaches the management MBeans of a server over JMX (RMI connector at
 * service:jmx:rmi:///jndi/rmi://ip:adminPort/jmxrmi), downloads files from the admin server and
 * deploys contribution packages into this server.
 */
public class ApplicationHelper {
	public static final String JMX_DOMAIN = "com.allavan";

	/**
	 * One connector per ip, port, user and password, so the same server reached with other
	 * credentials gets its own connection; used only inside the synchronized getConnection.
	 */
	private static final Map<String, JMXConnector> connectors = new HashMap<String, JMXConnector>();

	/** The JMX name of an application's MBean: com.allavan:type=..,app=..[,contribution=..],name=.. */
	public static ObjectName getObjectName(String type, String appName, String contributionName, String mbeanName)
			throws Exception {
		StringBuilder sb = new StringBuilder(JMX_DOMAIN);
		sb.append(":type=").append(value(type)).append(",app=").append(value(appName));
		// Without a contribution the key is left out entirely, which gives a different name than
		// an empty value, which would become "default".
		if (contributionName != null) {
			sb.append(",contribution=").append(value(contributionName));
		}
		sb.append(",name=").append(value(mbeanName));
		return new ObjectName(sb.toString());
	}

	/**
	 * Null or empty becomes "default". A value holding any of , = : " * ? is quoted, since these
	 * would otherwise split the key list or make the name a pattern; "a,b" becomes "\"a,b\"".
	 */
	private static String value(String v) {
		if (v == null || v.length() == 0) {
			return "default";
		}
		for (char c : v.toCharArray()) {
			if (",=:\"*?".indexOf(c) >= 0) {
				return ObjectName.quote(v);
			}
		}
		return v;
	}

	public static ApplicationMBean getApplicationMBean(String ip, int adminPort, String appName) throws Exception {
		return getApplicationMBean(ip, adminPort, null, null, appName);
	}

	public static ApplicationMBean getApplicationMBean(String ip, int adminPort, String user, String password,
			String appName) throws Exception {
		return (ApplicationMBean) getMBean(ApplicationHelper.class.getClassLoader(), ip, adminPort, user, password,
				appName, null, "ApplicationManagementMBean", "management");
	}

	/**
	 * A proxy of the named MBean of a server. "ApplicationManagementMBean" is an ApplicationMBean,
	 * "DeployResourceMBean" a ResourceDeployerMBean.
	 */
	public static Object getMBean(ClassLoader classLoader, String ip, int adminPort, String user, String password,
			String appName, String contributionName, String mbeanName, String type) throws Exception {
		// Only these two MBean names are known; any other throws before a connection is attempted.
		Class<?> mbeanInterface;
		if ("ApplicationManagementMBean".equals(mbeanName)) {
			mbeanInterface = ApplicationMBean.class;
		} else if ("DeployResourceMBean".equals(mbeanName)) {
			mbeanInterface = ResourceDeployerMBean.class;
		} else {
			throw new IllegalArgumentException("unknown management MBean " + mbeanName);
		}
		ObjectName name = getObjectName(type, appName, contributionName, mbeanName);
		try {
			MBeanServerConnection connection = getConnection(ip, adminPort, user, password);
			// Checking registration first makes a missing MBean fail here instead of at the first
			// call on the proxy.
			if (!connection.isRegistered(name)) {
				throw new javax.management.InstanceNotFoundException(name.toString());
			}
			return JMX.newMBeanProxy(connection, name, mbeanInterface);
		} catch (Exception e) {
			// the cause tells why (for example "Authenticate[username=..] fail!" or
			// InstanceNotFoundException), as InternalDomainManager reads it
			throw new IllegalStateException("Cannot reach " + name + " at " + ip + ":" + adminPort, e);
		}
	}

	private static synchronized MBeanServerConnection getConnection(String ip, int port, String user, String password)
			throws IOException {
		String key = ip + ":" + port + ":" + user + ":" + password;
		JMXConnector connector = connectors.get(key);
		// If a cached connector can no longer give a connection, it is dropped and a new one is
		// connected below.
		if (connector != null) {
			try {
				return connector.getMBeanServerConnection();
			} catch (IOException e) {
				connectors.remove(key);
			}
		}
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + ip + ":" + port + "/jmxrmi");
		Map<String, Object> env = new HashMap<String, Object>();
		// Credentials are sent only when both user and password are given; otherwise the
		// environment stays empty.
		if (user != null && password != null) {
			env.put(JMXConnector.CREDENTIALS, new String[] { user, password });
		}
		connector = JMXConnectorFactory.connect(url, env);
		connectors.put(key, connector);
		return connector.getMBeanServerConnection();
	}

	/**
	 * Downloads a file or folder of the admin server (its download processor,
	 * http://ip:httpPort/appName/file.download) as a zip, and unpacks it into targetDir.
	 *
	 * @param includes ant patterns, comma separated (may be null)
	 * @param excludes ant patterns, comma separated (may be null)
	 */
	public static void download(String ip, int httpPort, String appName, String remotePath, String includes,
			String excludes, File targetDir) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("DownloadFile", remotePath);
		params.put("NeedZip", "true");
		params.put("Includes", includes);
		params.put("Excludes", excludes);
		// When this server is known, its JMX credentials and identity go with the request.
		ServerModel current = DomainManager.getInstance().getCurrentServer();
		if (current != null) {
			params.put("username", current.getJmxUsername());
			params.put("password", current.getJmxPassword());
			params.put("requesterAppName", current.getAppName());
			params.put("requesterIP", current.getIp());
			params.put("requesterPort", String.valueOf(current.getAdminPort()));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://" + ip + ":" + httpPort + "/" + appName
				+ "/file.download").openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// The parameters travel as one serialized Java map in the POST body, so the receiving side
		// must read them with Java deserialization.
		ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream());
		try {
			out.writeObject(params);
		} finally {
			out.close();
		}
		// A non-200 answer throws before targetDir is created or anything is unpacked.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("download of " + remotePath + " failed: HTTP " + conn.getResponseCode());
		}
		targetDir.mkdirs();
		// The zip is deleted in the finally block whether the copy or the extraction succeeds or
		// not.
		File zip = File.createTempFile("download", ".zip", EmbeddedSystemCache.getInstance().getTempDir());
		try {
			InputStream in = conn.getInputStream();
			try {
				FileUtil.copy(in, zip);
			} finally {
				in.close();
			}
			FileHelper.extractFromZipToDir(zip.getAbsolutePath(), targetDir.getAbsolutePath());
		} finally {
			FileUtil.deleteFile(zip);
		}
	}

	/**
	 * Deploys a package (.ecd, .epd or .jar) into the running server.
	 *
	 * @return whether the application must be restarted
	 */
	public static boolean deployOnline(String zipPath, boolean isSystem) {
		EmbeddedSystemCache cache = EmbeddedSystemCache.getInstance();
		// The final true asks for a hot update into the running server; deployOffline passes
		// false.
		return InternalDeployHelper.deploy(cache.getEmbeddedConfig().getWarDir(), cache.getConfigDir(),
				cache.getServerHome(), zipPath, isSystem, true);
	}

	/**
	 * Deploys a package while the server is not yet running (no hot update).
	 */
	public static boolean deployOffline(String warDir, String appConfigDir, String zipPath, boolean isSystem) {
		return InternalDeployHelper.deploy(warDir, appConfigDir, EmbeddedSystemCache.getInstance().getServerHome(),
				zipPath, isSystem, false);
	}

	/**
	 * Removes contributions from the running server.
	 *
	 * @return whether the application must be restarted
	 */
	public static boolean undeployOnline(String[] contributionNames) {
		EmbeddedSystemCache cache = EmbeddedSystemCache.getInstance();
		return InternalDeployHelper.undeploy(cache.getEmbeddedConfig().getWarDir(), cache.getServerHome(),
				contributionNames, true);
	}
}
