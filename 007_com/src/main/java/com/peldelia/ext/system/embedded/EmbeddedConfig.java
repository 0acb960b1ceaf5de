/*
 * Serializable bean of startup settings; EmbeddedSystemCache keeps one per process and derives its
 * config, domain, work and temp folders from these values.
 */
package com.peldelia.ext.system.embedded;

import java.io.Serializable;

/**
 * The settings the program was started with (server home, folders, address, ports, mode).
 */
public class EmbeddedConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String serverHome;
	/**
	 * Folder for logs and temp; when blank, EmbeddedSystemCache falls back to serverHome.
	 */
	private String serverWorkingDir;
	private String ip;
	private int adminPort;
	/**
	 * The ports default to 0 when unset, and OtherServerAware reports jndiPort and httpPort as
	 * they are stored here.
	 */
	private int jndiPort;
	private int httpPort;
	/**
	 * When non-blank, the config, domain and license folders move under externalConfigDir/appName
	 * instead of serverHome.
	 */
	private String externalConfigDir;
	private String warDir;
	/**
	 * EmbeddedSystemCache uses appName in folder paths as the folder just below a non-blank
	 * externalConfigDir.
	 */
	private String appName;
	/** 1 = admin server, 2 = managed server (the default). */
	private int startUpMode = 2;

	public String getServerHome() { return serverHome; }
	public void setServerHome(String serverHome) { this.serverHome = serverHome; }
	public String getServerWorkingDir() { return serverWorkingDir; }
	public void setServerWorkingDir(String serverWorkingDir) { this.serverWorkingDir = serverWorkingDir; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public int getAdminPort() { return adminPort; }
	public void setAdminPort(int adminPort) { this.adminPort = adminPort; }
	public int getJndiPort() { return jndiPort; }
	public void setJndiPort(int jndiPort) { this.jndiPort = jndiPort; }
	public int getHttpPort() { return httpPort; }
	public void setHttpPort(int httpPort) { this.httpPort = httpPort; }
	public String getExternalConfigDir() { return externalConfigDir; }
	public void setExternalConfigDir(String externalConfigDir) { this.externalConfigDir = externalConfigDir; }
	public String getWarDir() { return warDir; }
	public void setWarDir(String warDir) { this.warDir = warDir; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public int getStartUpMode() { return startUpMode; }
	public void setStartUpMode(int startUpMode) { this.startUpMode = startUpMode; }
}
