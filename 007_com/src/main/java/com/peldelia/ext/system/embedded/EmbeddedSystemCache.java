package com.peldelia.ext.system.embedded;

import java.io.File;

import com.allavan.system.ConstantsUtil;
import com.allavan.system.ProductInfo;
import com.allavan.system.utility.StringUtil;

/**
 * The process-wide server settings and the folders derived from them:
 * config = &lt;serverHome&gt;/config (or &lt;externalConfigDir&gt;/&lt;appName&gt;/config),
 * domain = &lt;serverHome&gt;/domain (or &lt;externalConfigDir&gt;/&lt;appName&gt;/domain),
 * contributions = &lt;serverHome&gt;/work/system|user, exf = &lt;serverHome&gt;/exf,
 * temp = &lt;serverWorkDir&gt;/temp.
 */
public class EmbeddedSystemCache {
	/**
	 * init replaces the whole instance, so a caller that kept an old instance still sees the old
	 * settings.
	 */
	private static EmbeddedSystemCache instance = new EmbeddedSystemCache();

	/**
	 * init also sets this flag, so after a direct init call initOnlyOnce does nothing.
	 */
	private static boolean initialized;

	private boolean embedded;

	/**
	 * Until init runs, only the server home is set (from the system property); ports are 0 and
	 * startUpMode is 2.
	 */
	private EmbeddedConfig embeddedConfig = defaultConfig();

	private ProductInfo productInfo;

	public static EmbeddedSystemCache getInstance() {
		return instance;
	}

	/**
	 * Sets the settings; only the first call takes effect.
	 */
	public static synchronized void initOnlyOnce(boolean embedded, EmbeddedConfig config) {
		if (initialized) {
			return;
		}
		init(embedded, config);
	}

	/**
	 * Before init, a program run on its own takes its server home from the system property
	 * that KN_SERVER_HOME names (for example -DSERVER_HOME=/path).
	 */
	private static EmbeddedConfig defaultConfig() {
		EmbeddedConfig config = new EmbeddedConfig();
		// When this constant is missing, the server home stays null.
		String key = ConstantsUtil.getConstantValue(ConstantsUtil.KEY_NAME_SERVER_HOME);
		if (key != null) {
			config.setServerHome(System.getProperty(key));
		}
		return config;
	}

	/**
	 * Sets the settings, replacing any earlier ones.
	 */
	public static synchronized void init(boolean embedded, EmbeddedConfig config) {
		EmbeddedSystemCache cache = new EmbeddedSystemCache();
		cache.embedded = embedded;
		// The config is kept as given; a null config makes the getters below throw
		// NullPointerException.
		cache.embeddedConfig = config;
		instance = cache;
		initialized = true;
	}

	public boolean isEmbedded() {
		return embedded;
	}

	public EmbeddedConfig getEmbeddedConfig() {
		return embeddedConfig;
	}

	/** The server home, or null when none is set. */
	public String getServerHome() {
		return embeddedConfig.getServerHome();
	}

	public synchronized ProductInfo getProductInfo() {
		if (productInfo == null) {
			// Read once per instance from the version file. With no server home, a default
			// ProductInfo is used instead.
			productInfo = getServerHome() == null ? new ProductInfo() : ProductInfo.parse(new File(getServerHome(), "version"));
		}
		return productInfo;
	}

	public String getLocalIp() {
		return embeddedConfig.getIp();
	}

	public int getAdminPort() {
		return embeddedConfig.getAdminPort();
	}

	public int getStartUpMode() {
		return embeddedConfig.getStartUpMode();
	}

	private String getAppDir(String name) {
		String external = embeddedConfig.getExternalConfigDir();
		// Blank external gives <serverHome>/config. Otherwise, for example, external /ext, app
		// app1 and name config give /ext/app1/config.
		if (StringUtil.isNullOrBlank(external)) {
			return StringUtil.concat(getServerHome(), "/", name);
		}
		return StringUtil.concat(external, "/", embeddedConfig.getAppName(), "/", name);
	}

	public String getConfigDir() {
		return getAppDir("config");
	}

	public String getDomainDir() {
		return getAppDir("domain");
	}

	public String getLicenseDir() {
		String external = embeddedConfig.getExternalConfigDir();
		// Without an external folder the licence sits directly in the server home, not in a
		// license subfolder.
		return StringUtil.isNullOrBlank(external) ? getServerHome() : getAppDir("license");
	}

	/** The admin server's copy of a group's resources. */
	public String getRepositoryDir(String clusterName) {
		return StringUtil.concat(getServerHome(), "/repository/", clusterName);
	}

	/** The server's work folder (logs, temp); the server home when none was given. */
	public String getServerWorkDir() {
		String work = embeddedConfig.getServerWorkingDir();
		return StringUtil.isNullOrBlank(work) ? getServerHome() : work;
	}

	public File getTempDir() {
		File temp = new File(getServerWorkDir(), "temp");
		// Created if absent, on every call.
		temp.mkdirs();
		return temp;
	}

	public String getContributionsWorkingDir(boolean isSystem) {
		return StringUtil.concat(getServerHome(), "/work/", isSystem ? "system" : "user");
	}

	/** Where exf resources are deployed (under exf/&lt;type&gt;). */
	public String getAppWorkingDir() {
		return getServerHome();
	}
}
