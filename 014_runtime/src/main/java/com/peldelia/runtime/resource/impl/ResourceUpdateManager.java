/*
 * Entry points that turn a refresh request into resource loading. refreshApplication reloads the
 * whole application from the system and user working paths. refreshContribution resolves names
 * against the user working path, unloads the ones whose directory is gone and passes valid ones to
 * refreshDir. refreshDir scans each directory and hands the found changes to
 * ResourceNotify.notifyResource.
 */
package com.peldelia.runtime.resource.impl;

import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.runtime.resource.impl.monitor.ContributionDirScanImpl;
import com.peldelia.runtime.resource.impl.monitor.IContributionDirScan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供资源更新的入口
 * 
 */
public class ResourceUpdateManager {

	private static Logger logger = TraceLoggerFactory.getLogger(ResourceUpdateManager.class);

	/**
	 * 刷新模块
	 */
	public static void refreshApplication() {
		String sysDir = ApplicationContext.getInstance().getApplicationSystemWorkingPath();
		String userDir = ApplicationContext.getInstance().getApplicationUserWorkingPath();
		ApplicationResourceLoaderManager.loadApplicationResource(new File(sysDir),new File(userDir),true);
	}

	/**
	 * 刷新构件
	 * 
	 * @param contrName 相对模块路径的构件
	 */
	public static void refreshContribution(String[] contrName) {
		List<String> contributionPath = new ArrayList<String>();
		for(String path:contrName){
			// A name that resolves to an existing directory without META-INF/MANIFEST.MF only gets
			// a warning and is neither refreshed nor unloaded. A missing directory is unloaded at
			// once, before the others are refreshed.
			File contributionDir = new File(ApplicationContext.getInstance().getApplicationUserWorkingPath(),path);
			if(contributionDir.exists()){
				if(new File(contributionDir,"META-INF/MANIFEST.MF").exists()){
					contributionPath.add(contributionDir.getPath());
				}else{
					logger.warn("Refresh contribution '" + contributionDir.getPath() + "' is invalid");	
				}
			}else{
				ResourceLoadManager.unloadContribution(contributionDir.getPath());
				logger.warn("Unload contribution '" + contributionDir.getPath() + "'");
			}
		}
		if(contributionPath.size()>0){
			refreshDir(contributionPath.toArray(new String[0]));
		}
	}

	/**
	 * 刷新构件
	 * 
	 * @param contrDir 构件的物理路径
	 */
	public static void refreshDir(String[] contrDir){
		//收集变化的资源
		Map<String,List<String>> addedResource = new ConcurrentHashMap<String,List<String>>();
		Map<String,List<String>> updatedResource = new ConcurrentHashMap<String,List<String>>();
		Map<String,List<String>> removedResource = new ConcurrentHashMap<String,List<String>>();

		List<String> addedContributions = new ArrayList<String>();

		// Null or empty input does nothing. The maps are keyed by directory path and get an entry
		// only for a non-empty change list. Removed contributions are passed as null, so this path
		// never fires a contribution unload.
		if(contrDir != null && contrDir.length > 0){
			for(String key : contrDir){

				if(ContributionHelper.isNewContribution(key)){
					addedContributions.add(key);
				}
				IContributionDirScan contributionScan = new ContributionDirScanImpl(new File(key),true);
				contributionScan.scan();
				if(contributionScan.getAddedResource().size()>0){
					addedResource.put(key, contributionScan.getAddedResource());
				}
				if(contributionScan.getUpdatedResource().size()>0){
					updatedResource.put(key, contributionScan.getUpdatedResource());
				}
				if(contributionScan.getRemovedResource().size()>0){
					removedResource.put(key, contributionScan.getRemovedResource());
				}
			}
			//触发资源更新事件
			ResourceNotify.notifyResource(addedContributions,null, addedResource, updatedResource,removedResource);		
		}

	}
}
