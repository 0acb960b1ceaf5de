/*
 * Deploys a project's contributions into working directories under the web application's
 * "EOS/_srv" area, and removes them again. Project-level calls go through each contribution and
 * then through its files; each single file is copied or undeployed by InternalDeployHelper. Trace
 * recorders built around the optional HotUpdateEvent record what was added, updated or removed,
 * and the event's getters expose those lists. After the local work, whole-contribution and
 * file-batch calls also notify one IDeployHandler, loaded once for the class. The instance keeps a
 * per-working-directory count of eos files; nothing in this class clears or lowers it.
 */
package com.peldelia.system.impl.deploy.studio;

import com.allavan.internal.utility.ServiceLoader;
import com.allavan.system.deploy.IDeployHandler;
import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.FilenameUtil;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.system.deploy.file.ContributionDeployConfig;
import com.peldelia.ext.system.deploy.file.IFileDeployer;
import com.peldelia.ext.system.deploy.file.ProjectDeployConfig;
import com.peldelia.system.impl.deploy.InternalDeployHelper;
import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;
import com.peldelia.system.impl.deploy.record.ContributionDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.ContributionFileDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.IDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.OtherResourceDeployTraceRecorder;
import com.peldelia.system.impl.helper.FileHelper;
import com.peldelia.system.impl.helper.FileTypeHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 本地部署实现类。
 * 将contribution的文件部署到服务器工作目录(_srv)，并在存在IDeployHandler时通知其处理。
 */
public class RRFileLocalDeployerImpl implements IFileDeployer {
	private static Logger log = LogFactory.getLogger(RRFileLocalDeployerImpl.class);

	/**
	 * Static, so every instance shares it; it stays null when no provider is found, and then each
	 * handler notification is skipped.
	 */
	private static IDeployHandler deployHandler = null;

	//工程的部署配置
	private ProjectDeployConfig prjConfig;

	// Map<contribution的相对路径, 该contribution下部署的文件数>，只有eos文件才需要统计
	private Map<String,Integer>  contributionFilesCount = new HashMap<String,Integer>(0);

	/**
	 * Set to the war dir plus "/EOS/_srv". It is the root of every working directory and the base
	 * for the keys of contributionFilesCount, so it must change whenever prjConfig does.
	 */
	private String serverHome = null;

	/**
	 * May be null: the recorders are then built with a false flag, and the folder and path getters
	 * return null.
	 */
	private HotUpdateEvent event;

	static{
		initDeployHandler();
	}

	/**
	 * For a war dir of "/app/web", serverHome becomes "/app/web/EOS/_srv".
	 */
	public RRFileLocalDeployerImpl(ProjectDeployConfig prjConfig, HotUpdateEvent event, String externalConfigDir) {
		this.prjConfig = prjConfig;
		this.serverHome = StringUtil.concat(this.prjConfig.getWarDir(), "/EOS/", "_srv");
		this.event = event;
	}


	// 只使用找到的第一个IDeployHandler
	private static void initDeployHandler(){
		// Providers are looked up through this class's own loader, so the handler must be visible
		// to it.
		ServiceLoader<IDeployHandler> loader = ServiceLoader.load(IDeployHandler.class, RRFileLocalDeployerImpl.class.getClassLoader());
		Iterator<IDeployHandler> iterator = loader.iterator();
		while(iterator.hasNext()){
			deployHandler = iterator.next();
			return;
		}
	}

	/**
	 * Called before any file-system work; each failed check throws IllegalArgumentException. A
	 * null config fails first, then a null or empty name, then a null folder.
	 */
	private static void checkContributionConfig(ContributionDeployConfig contributionConfig) throws Exception {
		if(contributionConfig == null){
			throw new java.lang.IllegalArgumentException("Contribution deploy config parameter not set.");
		}
		if (contributionConfig.getContributionName() == null || contributionConfig.getContributionName().length() == 0) {
			throw new java.lang.IllegalArgumentException("Contribution's name in contribution deploy config parameter not set.");
		}
		if (contributionConfig.getContributionFolder() == null) {
			throw new java.lang.IllegalArgumentException("Contribution's folder in contribution deploy config parameter not set.");
		}
	}

	/**
	 * Example: name "base" with isSystem true gives "/app/web/EOS/_srv/work/system/base"; with
	 * isSystem false it gives ".../work/user/base".
	 */
	private String getContributionWorkingDir(String contributionName, boolean isSystem){
		return StringUtil.concat(this.serverHome, "/work/", (isSystem ? "system/" : "user/"), contributionName);
	}


	/**
	 * A null array returns quietly and null entries are skipped. Any exception from one
	 * contribution stops the ones after it.
	 */
	public void deployProject(ContributionDeployConfig[] contributionConfigs, FileFilter fileFilter) throws Exception {
		log.debug("Begin to deploy project ...");
		if (contributionConfigs == null) {
			return;
		}
		for (ContributionDeployConfig config : contributionConfigs) {
			if(config != null) {
				log.debug("Begin to deploy contribution " + config.getContributionName());
				this.deployContribution(config, fileFilter);
			}
		}
		log.debug("Finished to deploy project.");
	}

	/**
	 * Unlike deployProject, a null array throws here; null entries are still skipped.
	 */
	public void removeProject(ContributionDeployConfig[] contributionConfigs, FileFilter fileFilter) throws Exception {
		if (contributionConfigs == null) {
			throw new java.lang.IllegalArgumentException("contributionConfigs parameter is null");
		}
		log.debug("Finished to remove project.");
		for (ContributionDeployConfig config : contributionConfigs) {
			if (config != null) {
				this.removeContribution(config, fileFilter);
			}
		}
		log.debug("Finished to remove project.");
	}

	/**
	 * Validates the config, then lists every file of the source folder. It records the working
	 * directory, creates it if needed, deploys each file into it, and finally passes the source
	 * folder to the handler.
	 */
	public void deployContribution(ContributionDeployConfig contributionConfig, FileFilter fileFilter) throws Exception {
		checkContributionConfig(contributionConfig);
		log.debug("Begin to deploy contribution " + contributionConfig.getContributionName() + " ...");
		File contributionWorkingDir = new File(this.getContributionWorkingDir(contributionConfig.getContributionName(), contributionConfig.isSystem()));
		List<File> fileList = new ArrayList<File>();
		fileList.addAll(FileHelper.listFiles(contributionConfig.getContributionFolder(), null));

		IDeployTraceRecorder deployRecorder = new ContributionDeployTraceRecorder(this.event != null, this.event);
		// The existence test must come before mkdirs, or every deployment would be recorded as an
		// update rather than an addition.
		if (contributionWorkingDir.exists()) {
			deployRecorder.updatedResource(contributionWorkingDir);
		} else {
			deployRecorder.addedResource(contributionWorkingDir);

			contributionWorkingDir.mkdirs();
		}
		for (File resourceFile : fileList) {
			// Each file gets a fresh OtherResourceDeployTraceRecorder. deployContributionFile
			// instead shares one recorder for all of its files.
			this.deployOneContributionFile(this.getWarDir(), contributionConfig.getContributionFolder(), resourceFile, contributionWorkingDir,
					contributionConfig.getWebCtxPath(), new OtherResourceDeployTraceRecorder(this.event != null, this.event));
		}
		// The handler is told only after every file has been deployed locally.
		if (deployHandler != null) {
			deployHandler.deployContribution(new File[] { contributionConfig.getContributionFolder() }, getExtProperties());
		}
		log.debug("Finish to deploy contribution " + contributionConfig.getContributionName() + " .");

	}

	/**
	 * A null or empty array returns before the handler is called. Files that do not exist are
	 * logged and skipped by deployContributionFile, but the handler still gets the whole array.
	 */
	public void deployContributionFiles(ContributionDeployConfig contributionConfig, File[] files, FileFilter fileFilter) throws Exception {
		if (files == null || files.length == 0) {
			return;
		}
		for (File file : files) {
			this.deployContributionFile(contributionConfig, file, fileFilter);
		}
		if (deployHandler != null) {
			deployHandler.deployContributionFiles(contributionConfig.getContributionFolder(), files, getExtProperties());
		}
	}

	/**
	 * Works from the working directory, not from the source folder. Its files are listed first,
	 * then each is undeployed, then the directory is deleted, and the handler is told last.
	 */
	public void removeContribution(ContributionDeployConfig contributionConfig, FileFilter fileFilter) throws Exception {
		checkContributionConfig(contributionConfig);
		log.debug("Begin to remove contribution " + contributionConfig.getContributionName());
		File contributionWorkingDir = new File(this.getContributionWorkingDir(contributionConfig.getContributionName(), contributionConfig.isSystem()));
		List<File> fileList = new ArrayList<File>();
		fileList.addAll(FileHelper.listFiles(contributionWorkingDir, null));

		IDeployTraceRecorder deployRecorder = new ContributionDeployTraceRecorder(this.event != null, this.event);
		if (contributionWorkingDir.exists()) {
			// Recorded only if the directory is there, so removing a contribution that was never
			// deployed records no removal.
			deployRecorder.removedResource(contributionWorkingDir);
		}
		for (File resourceFile : fileList) {
			InternalDeployHelper.undeployOneContributionFile(this.getWarDir(), contributionWorkingDir, resourceFile, contributionConfig.getWebCtxPath(),
					new OtherResourceDeployTraceRecorder(this.event != null, this.event), true);
		}
		// Runs after the per-file undeploys so that each file has been reported before the
		// directory tree is gone.
		FileHelper.rmdirCascade(contributionWorkingDir);
		if (deployHandler != null) {
			deployHandler.unDeployContribution(new File[] { contributionConfig.getContributionFolder() }, getExtProperties());
		}
		log.debug("Finished to remove contribution.");
	}

	/**
	 * Unlike deployContributionFiles, this validates the config up front and throws on a null
	 * array. An empty array still reaches the handler.
	 */
	public void removeContributionFiles(ContributionDeployConfig contributionConfig, File[] files, FileFilter fileFilter) throws Exception {
		checkContributionConfig(contributionConfig);
		if (files == null) {
			throw new java.lang.IllegalArgumentException("files parameter should not be null");
		}
		for (File file : files) {
			this.removeContributionFile(contributionConfig, file, fileFilter);
		}
		if (deployHandler != null) {
			deployHandler.unDeployContributionFiles(contributionConfig.getContributionFolder(), files, getExtProperties());
		}
	}


	/**
	 * Example: "/app/web/EOS/_srv/temp_war". It is passed as the war home to InternalDeployHelper
	 * for every file.
	 */
	private String getWarDir() {
		return this.prjConfig.getWarDir() + "/EOS/_srv/temp_war";
	}

	private Properties getExtProperties() {
		return this.prjConfig.getExtProperty();
	}

	/**
	 * Counts eos files under the working directory's path relative to serverHome. The count grows
	 * once per call, so deploying the same eos file twice leaves 2. Files of every type are still
	 * handed to InternalDeployHelper.
	 */
	private void deployOneContributionFile(String warHomeDir, File contributionDirSrc, File resourceFile, File contributionDirTarget, String webCtxPath,
			IDeployTraceRecorder deployRecorder) {
		if (FileTypeHelper.isEosFile(resourceFile.getName())) {
			String contributionRelativePath = FilenameUtil.getRelativePath(this.serverHome, contributionDirTarget.getAbsolutePath());
			Integer count = contributionFilesCount.get(contributionRelativePath);
			if (count == null) {
				// The first eos file for a working directory starts its count at 1.
				contributionFilesCount.put(contributionRelativePath, new Integer(1));
			} else {
				contributionFilesCount.put(contributionRelativePath, new Integer(count.intValue() + 1));
			}
		}
		InternalDeployHelper.deployOneContributionFile(warHomeDir, contributionDirSrc, resourceFile, contributionDirTarget, webCtxPath, deployRecorder,
				true);
	}

	/**
	 * Deploys one file or one directory tree of a contribution into its working directory, using a
	 * single recorder for all of them.
	 */
	public void deployContributionFile(ContributionDeployConfig contributionConfig, File file, FileFilter fileFilter) throws Exception {
		checkContributionConfig(contributionConfig);

		if (file == null) {
			throw new java.lang.IllegalArgumentException("file parameter should not be null");
		}
		// A missing file is logged and skipped, not thrown.
		if (!file.exists()) {
			log.error(file.getAbsolutePath() + " not found!");
			return;
		}
		log.debug("Begin to deploy contribution " + contributionConfig.getContributionName() + "' dir " + file.getAbsolutePath() + "("
				+ (fileFilter != null ? fileFilter : "no filter") + ")...");

		File contributionWorkingDir = new File(this.getContributionWorkingDir(contributionConfig.getContributionName(), contributionConfig.isSystem()));
		IDeployTraceRecorder deployRecorder = new ContributionFileDeployTraceRecorder(this.event != null, this.event);
		List<File> fileList = new ArrayList<File>();

		// 工作目录中没有MANIFEST.MF时，整个contribution重新部署
		File file2 = new File(contributionWorkingDir, "META-INF/MANIFEST.MF");
		// In that case the whole contribution is deployed, with the same filter, and the method
		// returns without handling the given file separately.
		if (!file2.exists()) {
			this.deployContribution(contributionConfig, fileFilter);
			log.debug("File[META-INF/MANIFEST.MF] is not exists, so deploy contribution" + contributionConfig.getContributionName());
			return;
		}

		// A directory expands to the files FileHelper lists in it, while a plain file is deployed
		// by itself.
		if (file.isDirectory()) {
			fileList.addAll(FileHelper.listFiles(file, null));
		} else {
			fileList.add(file);
		}
		for (File resourceFile : fileList) {
			this.deployOneContributionFile(this.getWarDir(), contributionConfig.getContributionFolder(), resourceFile, contributionWorkingDir,
					contributionConfig.getWebCtxPath(), deployRecorder);
		}

		log.debug("Finish to deploy contribution " + contributionConfig.getContributionName() + "'s dir " + file.getAbsolutePath() + "("
				+ (fileFilter != null ? fileFilter : "no filter") + ")!");
	}

	public void deployExfFiles(File exfRootDir, File[] deplyedFiles) throws Exception {
		
	}

	public void deployExtFiles(File[] files, FileFilter fileFilter) throws Exception {
		
	}

	public void deployWebModule(File webModuleDir) throws Exception {
		
	}

	public void deployWebModule(File webModuleDir, FileFilter fileter) throws Exception {
		
	}

	public void deployWebModuleFile(File webModuleDir, File file, FileFilter fileFilter) throws Exception {
		
	}

	public void deployWebModuleFiles(File webModuleDir, File[] files, FileFilter fileFilter) throws Exception {
		
		
	}

	/**
	 * The key must have the same relative-to-serverHome form built in deployOneContributionFile.
	 * An unknown key gives 0; a null key throws.
	 */
	public int getContributionDeployedFilesCount(String contributionFolder) {
		if (contributionFolder == null) {
			throw new java.lang.IllegalArgumentException("contributionFolder parameter should not be null");
		}
		Integer count = contributionFilesCount.get(contributionFolder);
		if (count == null) {
			return 0;
		} else {
			return count.intValue();
		}
	}

	/**
	 * Like the other list getters below, this reads straight from the event and returns null when
	 * there is none.
	 */
	public List<String> getNewContributionFolders() {
		return (this.event == null ? null : this.event.getNewContributions());
	}

	public ProjectDeployConfig getProjectDeployConfig() {
		return this.prjConfig;
	}

	public List<String> getRemovedContributionFolders() {
		return (this.event == null ? null : this.event.getRemovedContributions());
	}

	public List<String> getRemovedFilePaths() {
		return (this.event == null ? null : this.event.getRemovedFiles());
	}

	public List<String> getUpdatedContributionFolders() {
		return (this.event == null ? null : this.event.getUpdatedContributions());
	}

	public List<String> getUpdatedFilePaths() {
		return (this.event == null ? null : this.event.getUpdatedFiles());
	}

	/**
	 * Maps each given source path to its copy in the working directory and undeploys that copy,
	 * sharing one recorder.
	 */
	public void removeContributionFile(ContributionDeployConfig contributionConfig, File file, FileFilter fileFilter) throws Exception {
		checkContributionConfig(contributionConfig);
		if (file == null) {
			throw new java.lang.IllegalArgumentException("file parameter should not be null");
		}
		log.debug("Begin to remove contribution " + contributionConfig.getContributionName() + "' dir " + file.getAbsolutePath() + "("
				+ (fileFilter != null ? fileFilter : "no filter") + ")...");

		File contributionWorkingDir = new File(this.getContributionWorkingDir(contributionConfig.getContributionName(), contributionConfig.isSystem()));

		IDeployTraceRecorder deployRecorder = new ContributionFileDeployTraceRecorder(this.event != null, this.event);
		List<File> fileList = new ArrayList<File>();
		// A source path that no longer exists is still handled, because its deployed copy may
		// remain in the working directory.
		if (!file.exists()) {
			fileList.add(file);
		} else if (file.isDirectory()) {
			fileList.addAll(FileHelper.listFiles(file, null));
		} else {
			fileList.add(file);
		}
		for (File file2 : fileList) {
			removeOneContributionFile(this.getWarDir(), contributionConfig.getContributionFolder(), file2, contributionWorkingDir,
					contributionConfig.getWebCtxPath(), deployRecorder);
		}

		log.debug("Finish to remove contribution " + contributionConfig.getContributionName() + "'s dir " + file.getAbsolutePath() + "("
				+ (fileFilter != null ? fileFilter : "no filter") + ")!");
	}

	/**
	 * Turns a source path into its working-directory counterpart, after stripping leading slashes
	 * from the relative path.
	 */
	private static void removeOneContributionFile(String warHomeDir, File contributionWorkingDirSrc, File resourceFileSrc, File contributionWorkingDir,
			String webCtxPath, IDeployTraceRecorder deployRecorder) {
		String relativePath = FilenameUtil.getRelativePath(contributionWorkingDirSrc, resourceFileSrc);
		while (relativePath.charAt(0) == '/') {
			relativePath = relativePath.substring(1);
		}
		File resourceFile = null;
		// webcontent下的资源部署在工作目录的_web下
		if (relativePath.startsWith("webcontent/")) {
			relativePath = relativePath.substring(relativePath.indexOf('/'));
			resourceFile = new File(contributionWorkingDir, StringUtil.concat("_web", "/", relativePath));
		} else {
			resourceFile = new File(contributionWorkingDir, relativePath);
		}
		List<File> fileList = new ArrayList<File>();
		// Nothing was deployed for this path, so nothing is recorded.
		if (!resourceFile.exists()) {
			return;
		} else if (resourceFile.isDirectory()) {
			// A directory is undeployed file by file, using the files FileHelper lists in it.
			fileList.addAll(FileHelper.listFiles(resourceFile, null));
		} else {
			fileList.add(resourceFile);
		}
		for (File file : fileList) {
			InternalDeployHelper.undeployOneContributionFile(warHomeDir, contributionWorkingDir, file, webCtxPath, deployRecorder, true);
		}
	}

	public void removeExfFiles(File exfRootDir, File[] removedFiles) throws Exception {
		
	}

	public void removeExtFiles(File[] files, FileFilter fileFilter) throws Exception {
		
	}

	public void removeWebModule(File webModuleDir) throws Exception {
		
	}

	public void removeWebModule(File webModuleDir, FileFilter filter) throws Exception {
		
	}

	public void removeWebModuleFile(File webModuleDir, File file, FileFilter fileFilter) throws Exception {
		
	}

	public void removeWebModuleFiles(File webModuleDir, File[] files, FileFilter fileFilter) throws Exception {
		
	}

	/**
	 * Recomputes serverHome, so later working directories follow the new war dir. Counts already
	 * stored keep their old relative keys.
	 */
	public void setProjectDeployConfig(ProjectDeployConfig config) {
		this.prjConfig = config;
		this.serverHome = StringUtil.concat(this.prjConfig.getWarDir(), "/EOS/", "_srv");
	}

}
