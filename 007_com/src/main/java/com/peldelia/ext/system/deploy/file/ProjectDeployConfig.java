/*
 * Mutable bean naming a project folder, the web application folder (warDir) it deploys into, and
 * the application name, plus free-form extra properties.
 */
package com.peldelia.ext.system.deploy.file;

import java.io.File;
import java.util.Properties;

/**
 * A development project and the web application it is deployed into.
 */
public class ProjectDeployConfig {
	private String warDir;
	private File projectDir;
	private String appName;
	/**
	 * Starts as an empty Properties, so getExtProperty is non-null unless setExtProperty was given
	 * null.
	 */
	private Properties extProperty = new Properties();

	public ProjectDeployConfig() {
	}

	public ProjectDeployConfig(String warDir, File projectDir, String appName) {
		this.warDir = warDir;
		this.projectDir = projectDir;
		this.appName = appName;
	}

	public String getWarDir() { return warDir; }
	public void setWarDir(String warDir) { this.warDir = warDir; }
	public File getProjectDir() { return projectDir; }
	public void setProjectDir(File projectDir) { this.projectDir = projectDir; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public Properties getExtProperty() { return extProperty; }
	public void setExtProperty(Properties extProperty) { this.extProperty = extProperty; }
}
