/*
 * Start and stop hooks ContributionLoaderManager calls on registered scanners.
 */
package com.peldelia.ext.system.deploy.contribution;

/**
 * 遍历文件夹实现容器自己的构件加载
 * 
 * 
 */
public interface IContributionScanner {
	public void start();
	public void stop();
}
