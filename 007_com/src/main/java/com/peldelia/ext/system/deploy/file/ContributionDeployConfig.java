/*
 * Mutable description of one contribution that the IFileDeployer methods take to learn which
 * contribution to deploy and from which folder.
 */
package com.peldelia.ext.system.deploy.file;

import java.io.File;

/**
 * A contribution of a development project: its name, source folder, web context path and
 * whether it is a system contribution.
 */
public class ContributionDeployConfig {
	private String contributionName;
	private File contributionFolder;
	private String webCtxPath;
	private boolean system;

	/**
	 * Leaves every field null or false, so the setters must fill it before use.
	 */
	public ContributionDeployConfig() {
	}

	/**
	 * Stores the values as given, with no checks; a null name or folder is kept as null.
	 */
	public ContributionDeployConfig(String contributionName, File contributionFolder, String webCtxPath, boolean system) {
		this.contributionName = contributionName;
		this.contributionFolder = contributionFolder;
		this.webCtxPath = webCtxPath;
		this.system = system;
	}

	public String getContributionName() { return contributionName; }
	public void setContributionName(String contributionName) { this.contributionName = contributionName; }
	public File getContributionFolder() { return contributionFolder; }
	public void setContributionFolder(File contributionFolder) { this.contributionFolder = contributionFolder; }
	public String getWebCtxPath() { return webCtxPath; }
	public void setWebCtxPath(String webCtxPath) { this.webCtxPath = webCtxPath; }
	public boolean isSystem() { return system; }
	public void setSystem(boolean system) { this.system = system; }
}
