package com.peldelia.system.resource.impl;

import com.allavan.system.resource.delta.IResourceDelta;

/**
 * Modules put into the admin server's resource repository: the repository folder, the module
 * names, and where the admin server answers downloads (for managed servers on other hosts).
 */
public class RepositoryResourceDelta implements IResourceDelta {
	private static final long serialVersionUID = 1L;

	/**
	 * This is a path on the admin host. A managed server uses it directly when it exists locally,
	 * and as the download path otherwise.
	 */
	private final String repositoryDir;
	private final String[] moduleNames;
	private final String adminIp;
	private final int adminHttpPort;
	private final String adminAppName;

	public RepositoryResourceDelta(String repositoryDir, String[] moduleNames, String adminIp, int adminHttpPort,
			String adminAppName) {
		this.repositoryDir = repositoryDir;
		// The array is stored as passed, not copied, so the caller's later changes show through
		// getModuleNames().
		this.moduleNames = moduleNames;
		this.adminIp = adminIp;
		this.adminHttpPort = adminHttpPort;
		this.adminAppName = adminAppName;
	}

	public String getRepositoryDir() { return repositoryDir; }
	public String[] getModuleNames() { return moduleNames; }
	public String getAdminIp() { return adminIp; }
	public int getAdminHttpPort() { return adminHttpPort; }
	public String getAdminAppName() { return adminAppName; }
}
