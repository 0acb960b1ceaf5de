package com.allavan.runtime.core;

import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

/**
 * What the running application knows about itself. RuntimeCoreHelper.initContextBasicInfo writes
 * warRealPath, earRealPath, webContextPath and appName (by reflection, there are no setters); the
 * runtime's start listener writes startFinished. The paths below come from EmbeddedSystemCache.
 */
public class ApplicationContext {

	/**
	 * The four path and name fields have no setters. Renaming them changes what the reflective
	 * writes described above can find.
	 */
	private static final ApplicationContext instance = new ApplicationContext();

	private String warRealPath;

	private String earRealPath;

	private String webContextPath;

	private String appName;

	/**
	 * volatile so that the flag set by the start listener on one thread is seen by threads that
	 * poll it.
	 */
	private volatile boolean startFinished;

	private ApplicationContext() {
	}

	public static ApplicationContext getInstance() {
		return instance;
	}

	public String getWarRealPath() {
		return warRealPath;
	}

	public String getEarRealPath() {
		return earRealPath;
	}

	public String getWebContextPath() {
		return webContextPath;
	}

	public String getAppName() {
		return appName;
	}

	/** True once the runtime and its listeners have started. */
	public boolean isStartFinished() {
		return startFinished;
	}

	/** The application's configuration directory (sys-config.xml, global.settings, log4j-trace.xml). */
	public String getApplicationConfigPath() {
		// Nothing is cached here; each call asks EmbeddedSystemCache again.
		return EmbeddedSystemCache.getInstance().getConfigDir();
	}

	/** The server home; contributions are worked from its work/ directory. */
	public String getApplicationWorkPath() {
		return EmbeddedSystemCache.getInstance().getServerHome();
	}

	/** Where the user contributions are worked from (work/user). */
	public String getApplicationUserWorkingPath() {
		return EmbeddedSystemCache.getInstance().getContributionsWorkingDir(false);
	}

	/** Where the system contributions are worked from (work/system). */
	public String getApplicationSystemWorkingPath() {
		return EmbeddedSystemCache.getInstance().getContributionsWorkingDir(true);
	}

}
