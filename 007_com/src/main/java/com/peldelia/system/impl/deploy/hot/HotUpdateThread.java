/*
 * Runs a background loop that drains the shared hot-update queue and applies each event to the
 * running application, then sleeps a configurable number of seconds before checking again. For
 * each event it stops the app's contribution scanner, performs loads and unloads through
 * ContributionLoaderManager in a fixed order, hands exf files to the deployer registered for each
 * type, and starts the scanner again. Each step catches Throwable and logs it, so a failing step
 * does not keep the later ones from running. The loop ends once exit() has set the static stop
 * flag or the thread is found interrupted.
 */
package com.peldelia.system.impl.deploy.hot;

import com.allavan.system.ServerContext;
import com.allavan.system.deploy.ExfResourceDeployContext;
import com.allavan.system.deploy.IExfResourceDeployer;
import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.system.deploy.contribution.ContributionLoaderManager;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.ext.system.service.SystemService;
import com.peldelia.system.impl.deploy.ExfResourceDeployerMananger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HotUpdateThread extends Thread {

	private static Logger log = LogFactory.getLogger(HotUpdateThread.class);

	/** 扫描队列的间隔（秒）。 */
	private static int delay = 5;
	
	/** 停止标志，调用exit()时设置为true */
	private static boolean isStoped = false;
	
	static {
		// The interval defaults to 5 seconds, or 1 in debug mode, and the HOT_UPDATE_INTERVAL
		// system property overrides both; "10" gives 10 seconds, while a value that fails to
		// parse, such as "abc", leaves the earlier value in place.
		if(ServerContext.getInstance().isDebug()){
			delay = 1;
		}
		String delayParam = System.getProperty("HOT_UPDATE_INTERVAL");
		if(delayParam != null){
			try{	
				delay = Integer.parseInt(delayParam);
			}catch(Exception e){
				
			}
		}
	}
	
	/** A new thread clears the stop flag an earlier exit() left set. */
	public HotUpdateThread() {
		isStoped = false;
	}

	@Override
	public void run() {
		HotUpdateEvent event = null;
		while (true) {
			/** 检查是否已调用exit()，如果是则退出 */
			if (isStoped) {
				break;
			}
			/** 检查热部署线程是否被中断，如果是则退出。 */
			if (interrupted()) {
				log.warn("HotUpdateThread has been interrupted.");
				if (log.isDebugEnabled()) {
					Thread.dumpStack();
				}
				break;
			}
			// Peeking first means nothing is taken off the queue while the system is not started,
			// so events wait for a later pass; once started, the inner loop handles every queued
			// event before the thread sleeps again.
			while (SystemService.getInstance().isStarted()
					&& (event = HotUpdateQueue.queryEventFromQueue()) != null) {
				String appName = EmbeddedSystemCache.getInstance()
						.getEmbeddedConfig().getAppName();
				// Removes the head that the peek above found.
				event = HotUpdateQueue.getEventFromQueue();

				// 处理事件期间暂停扫描器，处理完后重新启动
				boolean shouldStopScanner = false;

				if (!shouldStopScanner) {
					ContributionLoaderManager.stopScanner(appName);
					shouldStopScanner = true;
				}

				// 1、先装载新的Contribution
				try {
					// Steps 1 to 5 run in a fixed order: new contributions load before updated
					// ones reload, and unloads come after. Each step is skipped when its list is
					// empty and logs how many milliseconds it took.
					if (event.getNewContributions() != null
							&& event.getNewContributions().size() > 0) {
						long dt1 = System.currentTimeMillis();
						ContributionLoaderManager.fireLoadNewContributionEvent(
								appName, event.getNewContributions());
						long dt2 = System.currentTimeMillis();
						log.info("After load new contributions above (last "
								+ (dt2 - dt1) + " milliseconds).");
					}
				} catch (Throwable t) {
					log.error(t);
				}

				// 2、再重新装载曾经部署过的Contribution
				try {
					if (event.getUpdatedContributions() != null
							&& event.getUpdatedContributions().size() > 0) {
						long dt1 = System.currentTimeMillis();
						ContributionLoaderManager
								.fireLoadUpdatedContributionEvent(appName, event
										.getUpdatedContributions());
						long dt2 = System.currentTimeMillis();
						log.info("After reload contributions above (last "
								+ (dt2 - dt1) + " milliseconds).");
					}
				} catch (Throwable t) {
					log.error(t);
				}

				// 3、然后卸载曾经部署过的Contribution
				try {
					if (event.getRemovedContributions() != null
							&& event.getRemovedContributions().size() > 0) {
						long dt1 = System.currentTimeMillis();
						ContributionLoaderManager.fireUnloadContributionEvent(
								appName, event.getRemovedContributions());
						long dt2 = System.currentTimeMillis();
						log.info("After unload contributions above (last "
								+ (dt2 - dt1) + " milliseconds).");
					}
				} catch (Throwable t) {
					log.error(t);
				}

				/*------------------------------------------------------------*/
				// 4、加载更新后的配置文件
				try {
					if (event.getUpdatedFiles() != null
							&& event.getUpdatedFiles().size() > 0) {
						long dt1 = System.currentTimeMillis();
						ContributionLoaderManager.fireLoadResourcesEvent(
								appName, event.getUpdatedFiles());
						long dt2 = System.currentTimeMillis();
						log.info("After load resources above (last "
								+ (dt2 - dt1) + " milliseconds).");
					}
				} catch (Throwable t) {
					log.error(t);
				}
				// 5、卸载被删除的配置文件
				try {
					if (event.getRemovedFiles() != null
							&& event.getRemovedFiles().size() > 0) {
						long dt1 = System.currentTimeMillis();
						ContributionLoaderManager.fireUnloadResourcesEvent(
								appName, event.getRemovedFiles());
						long dt2 = System.currentTimeMillis();
						log.info("After unload resources above (last "
								+ (dt2 - dt1) + " milliseconds).");
					}
				} catch (Throwable t) {
					log.error(t);
				}

				/*------------------------------------------------------------*/
				// 6、处理exf下的资源
				//判断是否有exf资源需要部署
				if(event.getAddedExfFilesMap().size() > 0 || event.getUpdatedExfFilesMap().size() > 0
						|| event.getRemovedExfFilesMap().size() > 0){
					// Merging the keys of the three maps yields each type once, so its deployer
					// sees the added, updated and removed files together in one context.
					Set<String> exfSet = new HashSet<String>();
					exfSet.addAll(event.getAddedExfFilesMap().keySet());
					exfSet.addAll(event.getUpdatedExfFilesMap().keySet());
					exfSet.addAll(event.getRemovedExfFilesMap().keySet());
					try{
						for(String exfType: exfSet){
							// Types with no registered deployer are skipped.
							IExfResourceDeployer deployer = ExfResourceDeployerMananger.getExfResourceDeployer(exfType);
							if(deployer != null){
								ExfResourceDeployContext context = getExfResourceDeployContext(exfType, event);
								try {
									// If deploy throws, the same context is passed to rollback and
									// the loop moves on to the next type; an exception from
									// rollback, from the lookup or from building the context
									// reaches the outer catch and ends the remaining types for
									// this event.
									deployer.deploy(context);
								} catch (Throwable t) {
									log.error(t);
									deployer.rollback(context);
								}
							}
							
						}
					}catch(Throwable t){
						log.error(t);
					}
				}
				
				/*------------------------------------------------------------*/
				if (shouldStopScanner) {
					// Reached even when a step failed, because every step above catches its own
					// Throwable.
					ContributionLoaderManager.startScanner(appName);
				}
			}
			sleep(delay);
		}
	}

	/**
	 * Builds the deploy context for one exf type from the event's three maps. Each File array
	 * holds one File per path in list order, or is null when that map has no entry for the type.
	 * Contribution directories are the children of the system working dir (true) followed by those
	 * of the user working dir (false), each added only if the dir exists. Type config uses the
	 * config dir; any other type, such as xyz, uses <appWorkingDir>/exf/xyz.
	 */
	private static ExfResourceDeployContext getExfResourceDeployContext(String exfType, HotUpdateEvent event){
		List<String> addedExfFiles = event.getAddedExfFilesMap().get(exfType);
		File[] addFiles = null;
		if(addedExfFiles != null){
			addFiles = new File[addedExfFiles.size()];
			for(int i = 0; i < addFiles.length; i++){
				addFiles[i] = new File(addedExfFiles.get(i));
			}
		}
		List<String> updatedExfFiles = event.getUpdatedExfFilesMap().get(exfType);
		File[] updatedFiles = null;
		if(updatedExfFiles != null){
			updatedFiles = new File[updatedExfFiles.size()];
			for(int i = 0; i < updatedFiles.length; i++){
				updatedFiles[i] = new File(updatedExfFiles.get(i));
			}
		}
		List<String> removedExfFiles= event.getRemovedExfFilesMap().get(exfType);
		File[] removedFiles = null;
		if(removedExfFiles != null){
			removedFiles = new File[removedExfFiles.size()];
			for(int i = 0; i < removedFiles.length; i++){
				removedFiles[i] = new File(removedExfFiles.get(i));
			}
		}
		List<File> contributionDirList = new ArrayList<File>();
		File contributionSysDir = new File(EmbeddedSystemCache.getInstance().getContributionsWorkingDir(true));
		if(contributionSysDir.exists()){
			for(File file: contributionSysDir.listFiles()){
				contributionDirList.add(file);
			}
		}
		File contributionUserDir = new File(EmbeddedSystemCache.getInstance().getContributionsWorkingDir(false));
		if(contributionUserDir.exists()){
			for(File file: contributionUserDir.listFiles()){
				contributionDirList.add(file);
			}
		}
		File resourceDir = null;
		//config类型的资源放到配置目录，其他的放到exf下相应的目录
		if("config".equals(exfType)){
			resourceDir = new File(EmbeddedSystemCache.getInstance().getConfigDir());
		}else{
			resourceDir = new File(EmbeddedSystemCache.getInstance().getAppWorkingDir(), "/exf/" + exfType);
		}
		
		return new ExfResourceDeployContext(resourceDir, new File(""),contributionDirList.toArray(new File[0]), addFiles, updatedFiles, removedFiles);
	}
	
	public void exit() {
		// The flag is set before interrupt() so that the thread stops whichever check in run() it
		// reaches next, even if the interrupt is swallowed by sleep().
		isStoped = true;
		interrupt();
	}
	
	public void sleep(int seconds) {
		try {
			// Seconds are converted to milliseconds; any exception, including the interruption
			// sent by exit(), just ends the sleep early.
			Thread.sleep(seconds * 1000);
		} catch (Exception e) {
			// ignore
		}
	}

}
