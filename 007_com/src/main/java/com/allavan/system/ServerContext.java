/*
 * Collects a snapshot of the running server into one cached, read-only object: its install path,
 * network identity, startup mode, embedded-mode ports, application server type, and JVM and OS
 * properties. getInstance builds the snapshot from EmbeddedSystemCache, ServerTypeAwareManager,
 * NetUtil and system properties, then stores it in the static instance. That instance is reused
 * until the server home reported by the cache changes or clear is called. The getters return the
 * captured values, so later changes to system properties or to the cache are not seen until a new
 * snapshot is built.
 */
package com.allavan.system;

import com.allavan.internal.system.IServerTypeAware;
import com.allavan.internal.system.ServerTypeAwareManager;
import com.allavan.system.utility.NetUtil;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

import java.io.Serializable;
import java.util.Objects;

/**
 * 服务器的信息，包含服务器的CPU、操作系统、JVM等信息
 * 
 *
 */
public final class ServerContext implements Serializable, Cloneable{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 8484907454649892866L;
	/**
	 * Cached snapshot: replaced whenever getInstance sees a different server home, and reset to
	 * null by clear.
	 */
	private static ServerContext instance;

	/**
	 * 操作系统名
	 */
	private String osName;
	/**
	 * 操作系统版本
	 */
	private String osVersion;
	/**
	 * CPU架构
	 */
	private String osArch;
	/**
	 * JDK版本
	 */
	private String jdkVersion;
	/**
	 * CPU数量
	 */
	private int cpuNum;
	/**
	 * JVM名称
	 */
	private String jvmName;
	/**
	 * JVM版本
	 */
	private String jvmVersion;
	/**
	 * JVM供应商
	 */
	private String jvmVendor;
	/**
	 * Java应用服务器类型
	 */
	private String appServerType;
	/**
	 * Java应用服务器版本
	 */
	private String appServerVersion;
	/**
	 * 服务器名
	 */
	private String serverName;
	/**
	 * 管理服务器IP
	 */
	private String adminServerIP;
	/**
	 * 管理服务器端口
	 */
	private int adminServerPort;
	/**
	 * 当前服务器安装路径
	 */
	private String serverHome;
	/**
	 * 启动模式
	 */
	private int startupMode;
	/**
	 * 当前服务器IP
	 */
	private String localIP;
	/**
	 * 当前服务器主机名
	 */
	private String localHostName;
	/**
	 * AdminServer的监听端口
	 */
	private int adminPort;
	/**
	 * 默认语言
	 */
	private String language;
	/**
	 * 默认编码
	 */
	private String encoding;
	/**
	 * 是否为Debug模式
	 */
	private boolean debug = false;
	
	/** 产品信息 */
	private ProductInfo productInfo;
	
	/** 是否为内嵌模式 */
	private boolean embeddedFlag = false;
	
	/** 内嵌模式配置文件存放的文件目录 */
	private String externalConfigDir = null;
	
	/** 内嵌模式配置文件中所提供的JNDI端口 */
	private int jndiPort;
	
	/** 内嵌模式配置文件中所提供的HTTP端口，供访问内嵌模式启动的应用 */
	private int httpPort;

	/**
	 * 单例
	 */
	private ServerContext() {

	}

	/**
	 * 清除ServerContext实例，刷新serverHome的值
	 */
	public static void clear(){
		// The next getInstance call rebuilds the snapshot even if the server home is unchanged.
		instance = null;
	}
	
	/**
	 * 获取服务器的信息
	 * 
	 * @return 服务器的信息
	 */
	public static ServerContext getInstance() {
		return getInstance(false);
	}
	
	/**
	 * 获取服务器的信息
	 * 
	 * @param ignorError 是否忽略错误
	 * 
	 * @return 服务器的信息
	 */
	public static ServerContext getInstance(boolean ignorError) {
		String serverHome = EmbeddedSystemCache.getInstance().getServerHome();
		// With ignorError true a null server home is accepted, and the snapshot is built with a
		// null serverHome.
		if (serverHome == null && !ignorError) {
			throw new IllegalArgumentException("Server home do not set.");
		}
		// Objects.equals treats two null homes as equal, so with ignorError true a snapshot built
		// without a home is reused.
		if (instance != null && Objects.equals(instance.getServerHome(), serverHome)) {
			return instance;
		}
		ServerContext context = null;
		context = new ServerContext();
		context.serverHome = serverHome;
		context.serverName = Constants.DEFAULT_EOS_SERVER_NAME;
		context.productInfo = EmbeddedSystemCache.getInstance().getProductInfo();
		
		context.embeddedFlag = EmbeddedSystemCache.getInstance().isEmbedded();
		context.externalConfigDir = EmbeddedSystemCache.getInstance().getEmbeddedConfig().getExternalConfigDir();
		context.jndiPort = EmbeddedSystemCache.getInstance().getEmbeddedConfig().getJndiPort();
		context.httpPort = EmbeddedSystemCache.getInstance().getEmbeddedConfig().getHttpPort();
		
		context.localIP = EmbeddedSystemCache.getInstance().getLocalIp();
		context.adminPort = EmbeddedSystemCache.getInstance().getAdminPort();
		context.localHostName = NetUtil.getLocalHostName();
		context.startupMode = EmbeddedSystemCache.getInstance().getStartUpMode();
		// Only in admin startup mode are the admin server address and port copied from the local
		// ones; in managed mode (value 2), or any other mode, they stay null and 0.
		if(context.startupMode == Constants.EOSSERVER_STARTUP_MODE_AS_ADMIN){
			context.adminServerIP = context.localIP;
			context.adminServerPort = context.adminPort;
		}
		IServerTypeAware serverTypeAware = ServerTypeAwareManager.getCurrentServerTypeAware();
		// When no server-type detector is current, appServerType and appServerVersion stay null.
		if(serverTypeAware != null)
		{
		 context.appServerType = serverTypeAware.getServerType();
		 context.appServerVersion = serverTypeAware.getCurrentVersion();
		}
		context.osName = System.getProperty("os.name");
		context.osVersion = System.getProperty("os.version");
		context.osArch = System.getProperty("os.arch");
		context.jvmName = System.getProperty("java.vm.name");
		context.jvmVendor = System.getProperty("java.vm.vendor");
		context.jvmVersion = System.getProperty("java.vm.version");
		context.jdkVersion = System.getProperty("java.version");
		context.language = System.getProperty("user.language");
		context.encoding = System.getProperty("file.encoding");
		context.cpuNum = Runtime.getRuntime().availableProcessors();
		String debugStr = System.getProperty(Constants.EOS_DEBUG);
		// Debug is on only when the EOS_DEBUG property equals true, ignoring case. Any other
		// value, such as yes, turns it off, and an unset property keeps the false default.
		if(debugStr != null){
			context.debug = Boolean.parseBoolean(debugStr);
		}
		// The snapshot is fully filled before it is published to instance, so on this thread the
		// cache check above never returns a half-built object.
		instance = context;		
		return context;
	}
	
	/**
	 * 获取Java应用服务器类型 <br>
	 * 
	 * @return Java应用服务器类型
	 */	
	public String getAppServerType() {

		return appServerType;
	}

	/**
	 * 获取Java应用服务器版本 <br>
	 * 
	 * @return Java应用服务器版本
	 */	
	public String getAppServerVersion() {

		return appServerVersion;
	}
	
	/**
	 * 获取内嵌服务的JNDI端口<br>
	 * 
	 * @return 内嵌服务的JNDI端口
	 */
	public int getJndiPort() {
		return jndiPort;
	}
	
	/**
	 * 获取内嵌服务的Http端口<br>
	 * 
	 * @return 内嵌服务的Http端口
	 */
	public int getHttpPort() {
		return httpPort;
	}
	
	/**
	 * 获取当前服务器的安装路径<br>
	 * 
	 * @return 当前服务器的安装路径
	 */
	public String getServerHome() {
		return serverHome;
	}

	public int getCpuNum() {
		return cpuNum;
	}

	/**
	 * 获取当前服务器CPU架构<br>
	 * 
	 * @return 当前服务器CPU架构
	 */
	public String getHardwareArch() {

		// Returns osArch, the os.arch system property captured when the snapshot was built.
		return osArch;
	}

	/**
	 * 获取当前服务器JVM名称<br>
	 * 
	 * @return 当前服务器JVM名称
	 */	
	public String getJvmName() {

		return jvmName;
	}

	/**
	 * 获取当前服务器JVM供应商<br>
	 * 
	 * @return 当前服务器JVM供应商
	 */
	public String getJvmVendor() {

		return jvmVendor;
	}

	/**
	 * 获取当前服务器JVM版本<br>
	 * 
	 * @return 当前服务器JVM版本
	 */
	public String getJvmVersion() {

		return jvmVersion;
	}

	/**
	 * 获取当前服务器操作系统名<br>
	 * 
	 * @return 当前服务器操作系统名
	 */
	public String getOsName() {

		return osName;
	}

	/**
	 * 获取当前服务器操作系统版本<br>
	 * 
	 * @return 当前服务器操作系统版本
	 */	
	public String getOsVersion() {

		return osVersion;
	}

	/**
	 * 获取当前服务器名称<br>
	 * 
	 * @return 当前服务器名称
	 */
	public String getServerName() {

		return serverName;
	}

	/**
	 * 获取当前服务器启动模式<br>
	 * 
	 * @return 当前服务器启动模式
	 */
	public int getStartupMode() {

		return startupMode;
	}

	/**
	 * 获取当前服务器对应的管理服务器IP<br>
	 * 
	 * @return 当前服务器对应的管理服务器IP
	 */
	public String getAdminServerIP() {

		return adminServerIP;
	}

	/**
	 * 获取当前服务器对应的管理服务器端口<br>
	 * 
	 * @return 当前服务器对应的管理服务器端口
	 */
	public int getAdminServerPort() {

		return adminServerPort;
	}
	
	/**
	 * 是否为内嵌模式<br>
	 * 
	 * @return 是否为内嵌模式
	 */
	public boolean isEmbedded(){
		return this.embeddedFlag;
	}
	
	
	public String getLocalHostName() {
		return localHostName;
	}

	public String getLocalIP() {
		return localIP;
	}

	public int getAdminPort() {
		return adminPort;
	}

	public String getJdkVersion() {
		return jdkVersion;
	}

	public String getEncoding() {
		return encoding;
	}

	public String getLanguage() {
		return language;
	}

	public boolean isDebug() {
		return debug;
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}
	
	public String getExternalConfigDir(){
		// Values that StringUtil.isNullOrBlank accepts are reported as null, so callers need only
		// a single null check.
		if(StringUtil.isNullOrBlank(externalConfigDir)){
			return null;
		}
		return externalConfigDir;
	}

}
