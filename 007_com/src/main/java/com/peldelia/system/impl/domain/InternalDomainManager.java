/*
 * Keeps the domain topology and the model of the running server in static state, loaded from
 * domain.xml under the embedded domain directory. init builds the current server from
 * ServerContext and loads the domain. A managed server then takes its identity from its matching
 * entry, while an admin server writes its own address into the domain and persists it. Later calls
 * replace the domain, probe peers over the network, mark servers active or synchronized, or save
 * the file; most mutators synchronize on the class. clearDomain and destroyDomain reset isInit so
 * init can run again.
 */
package com.peldelia.system.impl.domain;

import com.allavan.internal.system.deploy.ApplicationHelper;
import com.allavan.internal.system.deploy.mbean.ApplicationMBean;
import com.allavan.internal.system.domain.DomainManager;
import com.allavan.internal.system.domain.DomainModel;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.system.Constants;
import com.allavan.system.ServerContext;
import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.management.ManagementRuntimeException;
import com.allavan.system.utility.CryptoUtil;
import com.allavan.system.utility.FileUtil;
import com.allavan.system.utility.NetUtil;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.system.config.ResourceLoadException;
import com.peldelia.ext.system.config.ResourcePersistException;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.system.impl.helper.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.management.InstanceNotFoundException;

/*
 * 提供管理应用服务器域(Domain)功能的实用类
 */
public class InternalDomainManager {
	private static Logger log = LogFactory.getLogger(InternalDomainManager.class);

	// 当前服务器实体
	private static ServerModel currentServer;
	// 域实体
	private static DomainModel domain;

	/**
	 * domainXmlBakPath receives a copy of the existing file before each persist overwrites
	 * domainXmlPath.
	 */
	private static String domainXmlPath;
	private static String domainXmlBakPath;

	/**
	 * Set only on the last line of init, so an exception partway through leaves it false and the
	 * next init call starts over.
	 */
	private static boolean isInit = false;

	/**
	 * Connect timeout in milliseconds for isServerActive; init replaces it with the domain's
	 * timeout when that is positive.
	 */
	private static int timeout = 5000;

	/**
	 * Marks an encrypted JMX password in the file; the models held in memory carry decrypted
	 * values.
	 */
	private static String PREFIX = "{3DES}";

	// 授权状态
	public static String STATUS_AUTHORIZED = "authorized";
	public static String STATUS_UNAUTHORIZED = "unauthorized";

	/**
	 * Reflective handles to private ServerContext fields, used by setServerContext to overwrite
	 * values the context does not let callers set.
	 */
	private static Field adminServerIPField = null;
	private static Field adminServerPortField = null;
	private static Field serverNameField = null;

	static {
		// Lookup errors are swallowed so the class still loads; a field after the failing lookup
		// stays null, and setServerContext then fails into its own ignored catch.
		try {
			adminServerIPField = ServerContext.class.getDeclaredField("adminServerIP");
			adminServerIPField.setAccessible(true);
			adminServerPortField = ServerContext.class.getDeclaredField("adminServerPort");
			adminServerPortField.setAccessible(true);
			serverNameField = ServerContext.class.getDeclaredField("serverName");
			serverNameField.setAccessible(true);
		} catch (Throwable t) {
			// ignore it
		}
	}

	/**
	 * Returns at once after a successful run, so repeated calls keep the first loaded state.
	 */
	public static synchronized void init() {
		if (isInit) {
			return;
		}
		domainXmlPath = EmbeddedSystemCache.getInstance().getDomainDir() + "/domain.xml";
		domainXmlBakPath = domainXmlPath + ".bak";

		int startupMode = ServerContext.getInstance().getStartupMode();
		String serverName = ServerContext.getInstance().getServerName();

		// Built before the domain is loaded so updateCurrentServer can match it by local IP and
		// admin port.
		currentServer = new ServerModel(serverName);
		currentServer.setIp(ServerContext.getInstance().getLocalIP());
		currentServer.setType(ServerContext.getInstance().getAppServerType());
		currentServer.setVersion(ServerContext.getInstance().getAppServerVersion());
		currentServer.setJndiPort(ServerContext.getInstance().getJndiPort());
		currentServer.setHttpPort(ServerContext.getInstance().getHttpPort());
		currentServer.setAdminPort(ServerContext.getInstance().getAdminPort());
		currentServer.setStartupTime(new Date());
		currentServer.setActive(true);
		currentServer.setAppName(EmbeddedSystemCache.getInstance().getEmbeddedConfig().getAppName());

		// Throws ResourceLoadException when the file is missing or unreadable, aborting init with
		// isInit still false.
		domain = loadDomain(domainXmlPath);

		// 非管理服务器：从域信息更新当前服务器；否则更新域中的管理服务器信息
		if (startupMode == Constants.EOSSERVER_STARTUP_MODE_AS_MANAGED) {
			// A managed server adopts name, group, sync flag and JMX credentials from its entry in
			// the domain.
			currentServer.setAdminServer(false);
			updateCurrentServer(domain);
		} else {
			currentServer.setAdminServer(true);

			if (domain == null
					|| domain.getAdminServerIP() == null
					|| !(domain.getAdminServerIP().equals("127.0.0.1") || domain.getAdminServerIP()
							.equals(ServerContext.getInstance().getAdminServerIP()))
					|| domain.getAdminServerPort() != ServerContext.getInstance().getAdminServerPort()
					|| domain.getAdminAppName() == null
					|| !domain.getAdminAppName().equals(
							EmbeddedSystemCache.getInstance().getEmbeddedConfig().getAppName())) {
				domain.setAdminServerIP(ServerContext.getInstance().getAdminServerIP());
				domain.setAdminServerPort(ServerContext.getInstance().getAdminServerPort());
				domain.setAdminAppName(EmbeddedSystemCache.getInstance().getEmbeddedConfig().getAppName());
				// The timestamp change makes a refreshDomain already in progress discard its copy
				// instead of overwriting this update.
				domain.updateTimestamp();
				domainPersist();
			}
		}
		// 读取超时配置
		if (domain.getTimeout() > 0) {
			// A zero or negative timeout keeps the default of 5000.
			timeout = domain.getTimeout();
		}
		isInit = true;
	}

	private static void updateCurrentServer(DomainModel newDomain) {
		if (newDomain == null || domain == null) {
			return;
		}
		ServerModel realServer = null;
		for (ServerModel server : domain.getServers()) {
			if (currentServer != null
					&& (server.getIp().equals("127.0.0.1") || server.getIp().equals(
							currentServer.getIp())) && server.getAdminPort() == currentServer.getAdminPort()) {
				realServer = server;
				break;
			}
		}
		if (realServer != null) {
			currentServer.setName(realServer.getName());
			currentServer.setGroupName(realServer.getGroupName());
			currentServer.setSynchronized(realServer.isSynchronized());
			currentServer.setJmxUsername(realServer.getJmxUsername());
			currentServer.setJmxPassword(realServer.getJmxPassword());

			// 该结点已启动，置活动状态为true并设置启动时间
			realServer.setActive(true);
			// Gives the domain entry the same startup time as the current server model.
			realServer.setStartupTime(currentServer.getStartupTime());

			// Pushes the domain's admin address and the matched name into ServerContext.
			setServerContext(domain.getAdminServerIP(), domain.getAdminServerPort(), realServer.getName());
		}
	}

	/*
	 * 根据域描述域的xml文件创建域实体
	 */
	private static DomainModel loadDomain(String domainFilenpath) {
		// Returns the parsed model with decrypted passwords. A clone receives the encrypted form
		// of any plaintext password, and only the clone is written back to disk.
		DomainModel tmpDomain = null;
		FileInputStream ins = null;
		InputStreamReader reader = null;
		try {
			File domainFile = new File(domainFilenpath);
			if (!domainFile.exists()) {
				throw new ResourceLoadException("domain topology", "domain.xml", domainFilenpath
						+ " not found.", null);
			}

			ins = new FileInputStream(domainFile);
			reader = new InputStreamReader(ins, Charset.forName("UTF-8"));
			tmpDomain = DomainModel.fromXml(reader);
			DomainModel domain = tmpDomain.clone();
			List<ServerModel> servers = tmpDomain.getServers();

			boolean needEncryPassword = false;
			// 判断是否需要将domain.xml中密码字段中的明文加密
			// 从servers列表中通过循环读取jmx密码，判断是否以{3DES}开头
			// 若密码字段为{3DES}加密过的密码，则将密码进行解密操作，设值给servers中的服务器对象。
			// 若密码字段为明文的密码，则用明文密码加密加上{3DES}前缀，设值给副本中的服务器对象，并将副本写回文件。
			Iterator iter = servers.iterator();
			while (iter.hasNext()) {
				ServerModel model = (ServerModel) iter.next();

				String jmxPassword = model.getJmxPassword();
				if (StringUtil.isNotEmpty(jmxPassword)) {
					String decryJmxPassword = jmxPassword;
					if (jmxPassword.startsWith(PREFIX)) {
						decryJmxPassword = CryptoUtil.decrypt(jmxPassword.substring(PREFIX.length()));
					} else {
						String encryJmxPassword = PREFIX + CryptoUtil.encrypt(jmxPassword);
						// The clone entry is found by name, so it receives the encrypted value
						// while the returned model keeps the plaintext.
						domain.getServer(model.getName()).setJmxPassword(encryJmxPassword);
						needEncryPassword = true;
					}
					model.setJmxPassword(decryJmxPassword);
				}
			}
			if (needEncryPassword) {
				String xml = StringUtil.concat("<?xml version=\"1.0\" encoding=\"", "UTF-8\"?>\n", domain.toXml());
				FileUtil.writeFile(xml, domainXmlPath, "UTF-8");
			}
		} catch (Throwable e) {
			// Every failure, including the not-found exception thrown above, is wrapped as the
			// cause of a new ResourceLoadException.
			throw new ResourceLoadException("domain topology", "domain.xml", null, e);
		} finally {
			// Close errors are ignored; when the file was missing, the streams are still null and
			// the calls fail into these catches.
			try {
				reader.close();
			} catch (Exception ignore) {
			}
			try {
				ins.close();
			} catch (Exception ignore) {
			}
		}
		return tmpDomain;
	}

	/**
	 * A null serverName leaves the context's name unchanged; any reflective failure is ignored.
	 */
	private static void setServerContext(String adminServerIP, int adminServerPort, String serverName) {
		try {
			adminServerIPField.set(ServerContext.getInstance(), adminServerIP);
			adminServerPortField.set(ServerContext.getInstance(), adminServerPort);

			if (serverName != null) {
				serverNameField.set(ServerContext.getInstance(), serverName);
			}
		} catch (Throwable t) {
			// ignore it
		}
	}

	/**
	 * Drops all loaded state so the next init rereads domain.xml.
	 */
	public static synchronized void clearDomain() {
		domain = null;
		currentServer = null;
		domainXmlPath = null;
		domainXmlBakPath = null;
		isInit = false;
	}

	/**
	 * 保存域描述XML到文件，用于持久化
	 */
	public static synchronized void domainPersist() {
		// Does nothing before init has loaded a domain.
		if (domain == null) {
			return;
		}
		try {
			if (new File(domainXmlPath).exists()) {
				FileHelper.backupFile(domainXmlPath, domainXmlBakPath);
			}
			// Encryption runs on a clone, so the in-memory domain keeps decrypted passwords;
			// values already carrying the prefix are written as they are.
			DomainModel saveDomain = domain.clone();
			List<ServerModel> servers = saveDomain.getServers();
			Iterator iter = servers.iterator();
			while (iter.hasNext()) {
				ServerModel model = (ServerModel) iter.next();

				String jmxPassword = model.getJmxPassword();
				if (StringUtil.isNotEmpty(jmxPassword) && !jmxPassword.startsWith(PREFIX)) {
					String encryJmxPassword = PREFIX + CryptoUtil.encrypt(jmxPassword);
					model.setJmxPassword(encryJmxPassword);
				}
			}

			String xml = StringUtil.concat("<?xml version=\"1.0\" encoding=\"", "UTF-8\"?>\n", saveDomain.toXml());
			FileUtil.writeFile(xml, domainXmlPath, "UTF-8");
		} catch (Exception e) {
			throw new ResourcePersistException("domain topology", "domain.xml", null, e);
		}
	}

	/**
	 * （仅用于内部维护）获取当前服务器实体对象
	 * 
	 * @return ServerModel 当前服务器实体对象
	 */
	public static ServerModel getCurrentServer() {
		if (currentServer == null) {
			return null;
		}
		return currentServer.clone();
	}

	/**
	 * （仅用于内部维护）获取当前域实体对象
	 * 
	 * @return DomainModel 域实体对象
	 */
	public static DomainModel getDomain() {
		if (domain == null) {
			return null;
		}
		return domain.clone();
	}

	/**
	 * 为adminserver提供更新域设置的接口。
	 */
	public static synchronized void updateDomain(DomainModel newDomain) {
		if (newDomain == null) {
			return;
		}
		// Stores a clone, then re-matches the current server against the new servers list.
		domain = newDomain.clone();
		updateCurrentServer(domain);
	}

	/**
	 * 销毁域信息，并将当前服务器恢复为本地服务器
	 */
	public static synchronized void destroyDomain() {
		// Falls back to a standalone identity named localserver with no admin address in
		// ServerContext, and clears isInit so a later init reloads the file.
		if (domain == null) {
			return;
		}
		domain.destory();

		currentServer.setName("localserver");
		currentServer.setGroupName(null);

		setServerContext(null, 0, "localserver");
		isInit = false;
		isNeedRefresh = false;
	}

	/**
	 * refreshDomain sets this true when it starts. setServerActiveWithTime,
	 * setServerSynchronizedAndPersist and destroyDomain set it false, so a refresh already running
	 * drops its probed copy.
	 */
	private static boolean isNeedRefresh = true;

	/**
	 * 刷新domain的信息
	 */
	public static void refreshDomain() {
		// Not synchronized: probing runs on a clone, so network waits do not hold the class lock.
		if (domain == null || domain.getAdminServerIP() == null) {
			return;
		}
		isNeedRefresh = true;
		DomainModel domainBak = domain.clone();
		for (ServerModel server : domainBak.getServers()) {
			// The running server is marked active without a network probe.
			if (server.getName().equals(DomainManager.getInstance().getCurrentServer().getName())) {
				server.setActive(true);
				continue;
			}
			// A managed server probes only peers in its own group, and a blank group name probes
			// none; the admin server probes every peer.
			if (ServerContext.getInstance().getStartupMode() == Constants.EOSSERVER_STARTUP_MODE_AS_MANAGED) {
				String groupName = DomainManager.getInstance().getCurrentServer().getGroupName();
				if (groupName == null || groupName.trim().length() == 0) {
					groupName = null;
				}
				if (groupName != null && groupName.equals(server.getGroupName())) {
					testServer(server);
				}
			} else {
				testServer(server);
			}
		}
		// 域信息没有更新时，才用刷新后的副本替换
		if (domain == null || domain.getTimestamp() != domainBak.getTimestamp()) {
			// ignore
		} else {
			// The probed copy replaces the domain only if the timestamp is unchanged and no setter
			// ran during the probes.
			if (isNeedRefresh) {
				domain = domainBak;
			}
		}
		isNeedRefresh = true;
	}

	/*
	 * 连接server的jmx，发现链接不通则判定该server不是活动状态
	 */
	private static void testServer(ServerModel server) {
		// A TCP connect check decides activity first; only a reachable server is queried over JMX
		// for startup time and authorization.
		server.setActive(isServerActive(server.getIp(), server.getAdminPort()));
		if (server.isActive()) {
			try {
				ApplicationMBean mbean = (ApplicationMBean) ApplicationHelper.getMBean(null, server.getIp(),
						server.getAdminPort(), server.getJmxUsername(), server.getJmxPassword(), server.getAppName(),
						null, "ApplicationManagementMBean", "management");
				if (mbean != null) {
					server.setStartupTime(mbean.getStartupTime());
					server.setActive(true);
				}

				// 远程服务器的管理服务器与当前服务器一致时视为已授权
				String adminServerIP = mbean.getDomain().getAdminServerIP();
				int adminServerPort = mbean.getDomain().getAdminServerPort();
				// Authorized means the remote server names this server's IP and admin port as its
				// admin server.
				if (!StringUtil.isBlank(adminServerIP) && adminServerIP.equals(currentServer.getIp())
						&& adminServerPort == currentServer.getAdminPort()) {
					server.setStatus(STATUS_AUTHORIZED);
				} else {
					server.setStatus(STATUS_UNAUTHORIZED);
				}
			} catch (Throwable t) {
				// A cause message of the form Authenticate...fail! marks the server unauthorized;
				// a missing MBean or a ManagementRuntimeException is logged at debug level, and
				// anything else at error level.
				String message = t.getCause() != null ? t.getCause().getMessage() : null;
				if (StringUtil.isNotEmpty(message) && message.startsWith("Authenticate") && message.endsWith("fail!")) {
					server.setStatus(STATUS_UNAUTHORIZED);
				} else if (t.getCause() != null && t.getCause() instanceof InstanceNotFoundException
						|| t instanceof ManagementRuntimeException) {
					log.debug(t);
				} else {
					log.error(t);
				}
			}
		} else {
			// 不活动时清除状态及启动时间
			server.setStatus("");
			server.setStartupTime(null);
		}
	}

	/**
	 * 仅用于管理域变化，设值该域中服务结点活动的状态。( 1)适用于手动操作成功成功后时间及状态的变化。
	 * (2)适用于验证域操作中，设置活动与不活动的情况， 便于在视图上实时显示各服务器的状态。
	 * 
	 * @param serverName
	 *            受影响的服务结点
	 * @param isActive
	 *            true?开启:停止
	 * @param time
	 *            时间:设置为true时取startupTime,设置为false时取stopTime
	 */
	public static synchronized void setServerActiveWithTime(String serverName, boolean isActive, Date time) {
		// Changes only the in-memory domain; nothing is persisted. A null time leaves the startup
		// and stop times as they were.
		if (serverName == null || domain == null) {
			return;
		}
		ServerModel server = domain.getServer(serverName);
		if (server == null) {
			return;
		}
		server.setActive(isActive);
		if (time != null) {
			if (isActive) {
				server.setStartupTime(time);
			} else {
				server.setStopTime(time);
			}
		}
		// Stops a refresh running at the same time from overwriting this manual state.
		isNeedRefresh = false;
	}

	public static synchronized void setServerSynchronizedAndPersist(String serverName, boolean isSynchronized) {
		if (serverName == null || domain == null) {
			return;
		}
		ServerModel server = domain.getServer(serverName);
		if (server == null) {
			return;
		}
		server.setSynchronized(isSynchronized);
		// The timestamp is bumped before saving so any refresh running at the same time discards
		// its copy.
		domain.updateTimestamp();
		domainPersist();
		isNeedRefresh = false;
	}

	/**
	 * 检查该拓扑结构中服务server是否活动
	 * 
	 * @param ip
	 *            被测server的ip
	 * @param adminPort
	 *            被测server的管理端口
	 * @return true 服务开启;false 服务未开启
	 */
	public static boolean isServerActive(String ip, int adminPort) {
		// The result depends on a TCP connection within timeout; it does not check whether the
		// server's JMX service responds.
		return NetUtil.canConnect(ip, adminPort, timeout);
	}
}
