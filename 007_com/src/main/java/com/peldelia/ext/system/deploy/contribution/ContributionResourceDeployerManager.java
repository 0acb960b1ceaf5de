/*
 * Keeps a set of resource deployers for each application, keyed by class name, and calls every one
 * of them when a contribution is deployed or removed. On deploy, each deployer gets the
 * subdirectory of the resource root whose name matches its option name. On removal no resource
 * root is passed, so each deployer gets a null resource directory. Results are only logged: a
 * failing deployer does not stop the others unless it throws.
 */
package com.peldelia.ext.system.deploy.contribution;

import com.allavan.internal.system.deploy.ContributionModel;
import com.allavan.internal.system.deploy.mbean.ContributionOprStatusModel;
import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 构件资源发布处理的管理类
 * 
 * 
 *
 */
public class ContributionResourceDeployerManager {
	private static Logger log=LogFactory.getLogger(ContributionResourceDeployerManager.class);
	
	/**
	 * The outer key is the application name and the inner key the deployer's fully qualified class
	 * name, so registering a second instance of the same class for an application replaces the
	 * first.
	 */
	private static HashMap<String,HashMap<String,IContributionResourceDeployer>>deployers=new HashMap<String,HashMap<String,IContributionResourceDeployer>>(1);
	
	/**
	 * 注册构件资源发布处理器
	 * 
	 * @param appName 应用名
	 * @param deployer 发布处理器
	 */
	public static void registerDeployer(String appName,IContributionResourceDeployer deployer){
		HashMap<String,IContributionResourceDeployer> appDeployers=(HashMap<String,IContributionResourceDeployer>)deployers.get(appName);
		if(appDeployers==null){
			appDeployers=new HashMap<String,IContributionResourceDeployer>(3);
		}
		appDeployers.put(deployer.getClass().getName(), deployer);
		// Storing the map back is needed the first time, when the inner map was just created; for
		// an existing map it stores the same reference again.
		deployers.put(appName, appDeployers);
	}
	
	/**
	 * 反注册构件资源处理器
	 * 
	 * @param appName 应用名
	 * @param deployerClassName 处理器类名
	 */
	public static void unregisterDeployer(String appName,String deployerClassName){
		HashMap<String,IContributionResourceDeployer> appDeployers=(HashMap<String,IContributionResourceDeployer>)deployers.get(appName);
		if(appDeployers==null)return;
		IContributionResourceDeployer deployer=(IContributionResourceDeployer)appDeployers.get(deployerClassName);
		if(deployer!=null){
			// The application's inner map stays in place even after its last deployer is removed.
			appDeployers.remove(deployerClassName);
		}
	}
	
	public static HashMap<String,IContributionResourceDeployer> listDeployer(String appName){
		// Returns the registry's own inner map, not a copy, so changes made through it alter the
		// registered deployers; returns null for an unknown application.
		return (HashMap<String,IContributionResourceDeployer>)deployers.get(appName);
	}
	
	/**
	 * 让注册的deployer处理构件中的资源的发布或者删除
	 * 
	 * @param appName 应用名
	 * @param contribution 构件
	 * @param contributionDir 构件所在目录
	 * @param event 发布事件
	 * @param resourceRootDir 构件资源目录
	 */
	private static void notifyDeployer(String appName,ContributionModel contribution,String contributionDir,ContributionDeployEvent event,File resourceRootDir){
	    
		HashMap<String,IContributionResourceDeployer> appDeployers=(HashMap<String,IContributionResourceDeployer>)deployers.get(appName);
		if(appDeployers==null)return;
		
		List<IContributionResourceDeployer> list=new ArrayList<IContributionResourceDeployer>();
		// HashMap key order is unspecified, so deployers run in no guaranteed order.
		Iterator<String> it=appDeployers.keySet().iterator();
		while(it.hasNext()){
			String clsName=(String)it.next();
			IContributionResourceDeployer deployer=(IContributionResourceDeployer)appDeployers.get(clsName);
			list.add(deployer);
		}
		
		// 1 表示发布，-1 表示卸载
		String op=null;
		if(event.getType()==ContributionDeployEvent.DEPLOY){
			op="deploy";
		}else if(event.getType()==ContributionDeployEvent.UNDEPLOY){
			op="undeploy";
		}
		
		// Resources count only when the root is given, exists and lists at least one entry;
		// listFiles returns null for a missing directory, which also clears the flag.
		boolean hasResource=true;
		if(resourceRootDir==null)hasResource=false;
		File[] subdirs=new File[0];
		if(hasResource){
			if(!resourceRootDir.exists())hasResource=false;
			subdirs=resourceRootDir.listFiles();
			if(subdirs==null||subdirs.length==0)hasResource=false;
		}
		for(IContributionResourceDeployer deployer:list){
			String optionName = deployer.getOptionName();
			File optDir=null;
			if(hasResource){
				for(File subdir:subdirs){
					// Matching ignores case, so an option name of "sql" selects a subdirectory
					// named "SQL"; plain files with that name are skipped, and the first match in
					// listing order wins.
					if(subdir.isDirectory()&&subdir.getName().toUpperCase().equals(optionName.toUpperCase())){
						optDir=subdir;
						break;
					}
				}				
			}
			// A deployer with no matching subdirectory still runs, with a null resource directory.
			ContributionDeployArg  arg = new ContributionDeployArg(contribution.getName(),contribution.getDisplayName(),contributionDir,optDir==null?null:optDir.getAbsolutePath());
			log.debug("Begin to "+op+" contribution("+arg.getName()+")'s resource using "+deployer.getClass().getCanonicalName());
			ContributionOprStatusModel res=deployer.deploy(arg,event);
			
			// A null result, or a failed result without an exception, passes silently; only a
			// failure that carries an exception is logged.
			if(res != null){
				if(!res.isOK()){
					Throwable e=res.getException();
					if(e!=null){
						log.error("Exception occur："+res.getName()+" "+e.getMessage(),e);		
					}
				}
			}
		}
		
	}
	
	/**
	 * 发布构件的资源。
	 * 内部调用了deployer的deploy方法
	 * 
	 * @param appName 应用名
	 * @param con 构件
	 * @param contributionDirPath 构件存放目录
	 * @param resourceRootDir 构件资源目录
	 */
	public static void deployContribution(String appName,ContributionModel con,String contributionDirPath,File resourceRootDir){
		ContributionResourceDeployerManager.notifyDeployer(appName, con, contributionDirPath, new ContributionDeployEvent(ContributionDeployEvent.DEPLOY),resourceRootDir);
	}
	
	/**
	 * 移除构件的资源
	 * 内部以卸载事件调用了deployer的deploy方法
 	 * 
	 * @param appName 应用名
	 * @param con 构件
	 * @param contributionDirPath 构件部署目录
	 */
	public static void removeContribution(String appName,ContributionModel con,String contributionDirPath){
		ContributionResourceDeployerManager.notifyDeployer(appName, con, contributionDirPath, new ContributionDeployEvent(ContributionDeployEvent.UNDEPLOY),null);
	}
}
