package com.peldelia.ext.system.deploy.contribution;

import java.util.List;

/**
 * 构件加载器接口，構件的加载应该在此接口中实现
 *
 *
 */
public interface IContributionLoader {

	/**
	 * 加载新的构件
	 * 
	 * @param contributionFolders 构件文件列表
	 */
	public void loadNewContributions(List<String> contributionFolders);		

	/**
	 * 加载更新的构件。.
	 * 
	 * @param contributionFolders 更新的构件文件列表
	 */
	public void loadUpdatedContributions(List<String> contributionFolders);
	
	/**
	 * 卸载构件。
	 * 
	 * @param contributionFolders 构件文件列表
	 * 
	 */
	public void unloadContributions(List<String> contributionFolders);
			
	/**
	 * 加载资源
	 * 
	 * @param resourcePaths 资源路径列表
	 * 
	 */
	public void loadResources(List<String> resourcePaths);
	
	/**
	 * 卸载资源
	 * 
	 * @param resourcePaths 资源路径列表
	 */
	public void unloadResources(List<String> resourcePaths);	

}
