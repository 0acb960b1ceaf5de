/*
 * Read-only set of arguments handed to each resource deployer: the contribution's name, display
 * name, directory and resource directory.
 */
package com.peldelia.ext.system.deploy.contribution;

/**
 * 发布构件参数类
 * 构件的<code>contributionDir</code> 表示构件的绝对路径。
 * 构件的资源所在的目录为<code>resourceDir</code>绝对路径
 * 
 * 
 */
public class ContributionDeployArg {
	private String name;// 构件名
	private String displayName;// 构件显示名
	
	private String contributionDir;// 构件存放绝对路径
	private String resourceDir;// 构件资源存放的绝对路径
	
	/**
	 * Stores the values as given, without checks; resourceDir is null when the contribution has no
	 * resource subdirectory for the deployer.
	 */
	public ContributionDeployArg(String name,String displayName, String contributionDir, String resourceDir) {
		this.name = name;
		this.displayName = displayName;
		
		this.contributionDir = contributionDir;
		this.resourceDir = resourceDir;
	}
	
	public String getContributionDir() {
		return contributionDir;
	}
	public String getDisplayName() {
		return displayName;
	}
	public String getName() {
		return name;
	}
	public String getResourceDir() {
		return resourceDir;
	}
	
	
}
