/*
 * Static registry that maps each application name to at most one contribution loader and one
 * contribution scanner, and forwards deployment events to them. Registering under a name already
 * in use replaces the earlier entry, and unregistering removes it. Each fire method and both
 * scanner methods look up the application's entry, and when none is registered they do nothing,
 * not even log. The maps are static, so every caller shares them.
 */
package com.peldelia.ext.system.deploy.contribution;

import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * 构件加载管理类
 * 
 * 
 *
 */
public class ContributionLoaderManager {
	private static Logger log=LogFactory.getLogger(ContributionLoaderManager.class);
	private static HashMap<String,IContributionLoader> loaders=new HashMap<String,IContributionLoader>(1);
	private static HashMap<String,IContributionScanner> scanners=new HashMap<String,IContributionScanner>(1);
	
	/**
	 * 注册构件加载器。
	 * 
	 * @param appName 应用名称
	 * @param loader Contribution加载器。
	 */
	public static void registerContributionLoader(String appName,IContributionLoader loader){
		log.debug("Register "+appName+"'s contribution loader "+loader);
		loaders.put(appName, loader);
	}
	
	/**
	 * 反注册构件扫描器。
	 * 
	 * @param appName 应用名称
	 */
	public static void unregisterContributionScanner(String appName){
		log.debug("Unregister "+appName+"'s contribution scanner ");
		scanners.remove(appName);
	}
	
	/**
	 * 注册构件扫描器。
	 * 
	 * @param appName 应用名称
	 * @param scanner Contribution扫描器。
	 */
	public static void registerContributionScanner(String appName,IContributionScanner scanner){
		log.debug("Register "+appName+"'s contribution scanner "+scanner);
		scanners.put(appName, scanner);
	}
	
	/**
	 * 反注册构件加载器。
	 * 
	 * @param appName 应用名称
	 */
	public static void unregisterContributionLoader(String appName){
		log.debug("Unregister "+appName+"'s contribution loaders ");
		loaders.remove(appName);
	}
	
	/**
	 * 加载构件
	 * 
	 * @param appName 应用名称
	 * @param contributionFolders 构件文件列表
	 */
	public static void fireLoadNewContributionEvent(String appName,List<String> contributionFolders){
		// The info line is logged only after the loader returns normally, so a loader that throws
		// leaves no log line and its exception reaches the caller.
		IContributionLoader loader=(IContributionLoader)loaders.get(appName);
		if(loader!=null){
			// The folder list is passed on unchanged; the manager neither filters nor copies it.
			loader.loadNewContributions(contributionFolders);
			log.info("Load new contributions : "+contributionFolders);
		}
	}
	
	/**
	 * 加载更新的构件
	 * 
	 * @param appName 应用名称
	 * @param contributionFolders 更新构件列表
	 */
	public static void fireLoadUpdatedContributionEvent(String appName,List<String> contributionFolders){
		IContributionLoader loader=(IContributionLoader)loaders.get(appName);
		if(loader!=null){
			loader.loadUpdatedContributions(contributionFolders);
			log.info("Load updated contributions :"+contributionFolders);
		}
	}
	
	/**
	 * 卸载构件
	 * 
	 * @param appName 应用名称
	 * @param contributionFolders 构件列表
	 */
	public static void fireUnloadContributionEvent(String appName,List<String> contributionFolders){
		IContributionLoader loader=(IContributionLoader)loaders.get(appName);
		if(loader!=null){
			loader.unloadContributions(contributionFolders);
			log.info("Unload contributions :"+contributionFolders);
		}
	}
	
	/**
	 * 加载资源
	 * 
	 * @param appName 应用名称
	 * @param resourcePaths 资源路径列表
	 */
	public static void fireLoadResourcesEvent(String appName,List<String> resourcePaths){
		IContributionLoader loader=(IContributionLoader)loaders.get(appName);
		if(loader!=null){
			loader.loadResources(resourcePaths);
			// Logs one line per path, after the loader has handled the whole list.
			for(String path:resourcePaths) {
				log.info("Load resource "+path);
			}
		}
	}
	
	/**
	 * 卸载资源
	 * 
	 * @param appName 应用名称
	 * @param resourcePaths 资源路径列表
	 */
	public static void fireUnloadResourcesEvent(String appName,List<String> resourcePaths){
		IContributionLoader loader=(IContributionLoader)loaders.get(appName);
		if(loader!=null){
			loader.unloadResources(resourcePaths);
			for(String path:resourcePaths) {
				log.info("Unload resource "+path);
			}
		}
	}
	
	/**
	 * Starts only the scanner registered for this application; an unknown name is ignored.
	 */
	public static void startScanner(String appName){
		IContributionScanner scanner=(IContributionScanner)scanners.get(appName);
		if(scanner!=null){
			scanner.start();
		}
	}
	
	public static void stopScanner(String appName){
		IContributionScanner scanner=(IContributionScanner)scanners.get(appName);
		if(scanner!=null){
			scanner.stop();
		}
	}
}
