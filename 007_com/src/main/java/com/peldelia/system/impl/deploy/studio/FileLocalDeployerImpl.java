/*
 * Copies a project's web module, contribution files and exf resources into a local WAR directory,
 * and removes them again. Web module files map onto the WAR root. Contribution files are staged
 * under the working area WAR/WEB-INF/_srv/work/system or user/<name>. Exf files go under _srv/exf,
 * or to a config directory. Every copy or delete goes through an InternalDeployHelper call with a
 * trace recorder built from the shared HotUpdateEvent, and the getUpdated and getRemoved accessors
 * read the changes back from that event. prjConfig and serverHome must stay in step, and
 * contributionFilesCount keeps growing for the life of the instance.
 */
package com.peldelia.system.impl.deploy.studio;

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
import com.peldelia.system.impl.deploy.record.ExfResourceDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.IDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.OtherResourceDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.WebModuleDeployTraceRecorder;
import com.peldelia.system.impl.helper.FileHelper;
import com.peldelia.system.impl.helper.FileTypeHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IFileDeployer on the local filesystem; every target path is derived from prjConfig's
 * WAR directory or from serverHome.
 */
public class FileLocalDeployerImpl implements IFileDeployer {

	/**
	 * 日志记录器
	 */
	private static Logger log = LogFactory.getLogger(FileLocalDeployerImpl.class);

	/**
	 * 项目配置
	 */
	private ProjectDeployConfig prjConfig;

	/**
	 * 检查Contribution配置，如果有配置需求不合就抛出IllegalArgumentException
	 * 
	 * @param config
	 * @throws Exception
	 */
	private static void checkContributionConfig(ContributionDeployConfig config) throws Exception {
		// The null check comes first so the getter calls below cannot throw NullPointerException;
		// each failed rule surfaces as IllegalArgumentException.
		if (config == null) {
			throw new IllegalArgumentException("Contribution deploy config parameter not set.");
		}

		// An empty name would make getContributionWorkingDir return the shared work/system/ or
		// work/user/ parent, which removeContribution would then delete recursively.
		if (config.getContributionName() == null || config.getContributionName().length() == 0) {
			throw new IllegalArgumentException("Contribution's name in contribution deploy config parameter not set.");
		}

		if (config.getContributionFolder() == null) {
			throw new IllegalArgumentException("Contribution's folder in contribution deploy config parameter not set.");
		}

		if (config.getWebCtxPath() == null || config.getWebCtxPath().length() == 0) {
			throw new IllegalArgumentException(
					"Contribution's webCtxPath in contribution deploy config parameter not set.");
		}
	}

	/**
	 * 部署了多少Contribution的文件
	 */
	private Map<String, Integer> contributionFilesCount = new HashMap<String, Integer>(0);

	/**
	 * service home地址
	 */
	private String serverHome = null;

	/**
	 * 热发事件
	 */
	private HotUpdateEvent event;

	/**
	 * 外部配置根目录的绝对路径。比如，用于外部一点通的热更新配置文件访问配置
	 */
	private String externalConfigDir = null;

	/**
	 * 构造函数
	 * 
	 * @param prjConfig
	 */
	public FileLocalDeployerImpl(ProjectDeployConfig prjConfig, HotUpdateEvent event, String externalConfigDir) {
		// prjConfig must be non-null, since the next line reads its WAR dir; for a WAR dir
		// "/opt/app" serverHome becomes "/opt/app/WEB-INF/_srv".
		this.prjConfig = prjConfig;
		this.serverHome = StringUtil.concat(this.prjConfig.getWarDir(), "/WEB-INF/", "_srv");
		this.event = event;
		this.externalConfigDir = externalConfigDir;
	}

	/**
	 * 获取Contribution的工作目录
	 * 
	 * @param name
	 * @param isSystem
	 * @return 不会返回null
	 */
	private String getContributionWorkingDir(String name, boolean isSystem) {
		// For name "MyContribution" with isSystem true this gives serverHome +
		// "/work/system/MyContribution"; the contribution-level deploy and remove methods use this
		// directory as the staging root.
		return StringUtil.concat(serverHome, "/work/", (isSystem ? "system/" : "user/"), name);
	}

	/**
	 * 部署整个项目
	 * 
	 * @param contributionConfigs
	 * @param fileFilter
	 * @throws Exception
	 */
	public void deployProject(ContributionDeployConfig[] contributionConfigs, FileFilter fileFilter) throws Exception {
		log.debug("Begin to deploy project ...");

		// The web module is looked up as <projectDir>/eos-web and deployed before any
		// contribution; if that folder is absent, only contributions are deployed.
		File eosWebDir = new File(prjConfig.getProjectDir().getAbsolutePath() + "/eos-web");
		if (eosWebDir.exists()) {
			log.debug("Begin to deploy web module");

			// 发布web模块
			deployWebModule(eosWebDir, fileFilter);
		}

		// 如果没有配置Contribution信息，则直接返回
		if (contributionConfigs == null) {
			return;
		}

		// 发布所有的Contribution
		for (ContributionDeployConfig config : contributionConfigs) {
			// Null entries in the array are skipped here, whereas deployContribution itself
			// rejects a null config with IllegalArgumentException.
			if (config == null) {
				continue;
			}

			log.debug("Begin to deploy contribution " + config.getContributionName());
			deployContribution(config, fileFilter);
		}

		log.debug("Finished to deploy project.");
	}

	/**
	 * 部署Contribution到目标服务
	 * 
	 * @param contributionConfig
	 * @param fileFilter
	 * @throws Exception
	 */
	public void deployContribution(ContributionDeployConfig contributionConfig, FileFilter fileFilter) throws Exception {
		// Validation runs before the working directory path is built from the name.
		checkContributionConfig(contributionConfig);
		log.debug("Begin to deploy contribution " + contributionConfig.getContributionName() + " ...");

		// 获取Contribution的工作目录
		File contributionWorkingDir = new File(getContributionWorkingDir(contributionConfig.getContributionName(),
				contributionConfig.isSystem()));

		// 遍历Contribution目录文件夹，获取所有文件
		List<File> fileList = new ArrayList<File>();
		// The folder is listed with a null filter, so every file under it is deployed whatever
		// fileFilter the caller passed.
		fileList.addAll(FileHelper.listFiles(contributionConfig.getContributionFolder(), null));

		// 发布文件，如果是增量操作，记录文件的操作日志
		IDeployTraceRecorder deployRecorder = new ContributionDeployTraceRecorder(event != null, event);

		// 如果contribution在work目录已经存在，则做记录
		if (contributionWorkingDir.exists()) {
			// The contribution-level recorder notes only the working directory itself, as updated
			// when it already exists and as added otherwise; the individual files are reported by
			// their own recorders below.
			deployRecorder.updatedResource(contributionWorkingDir);
		}
		// 如果contribution在work目录还不存在，则做记录
		else {
			deployRecorder.addedResource(contributionWorkingDir);

			// 确保目录存在
			contributionWorkingDir.mkdirs();
		}

		// 处理文件的发布，每个文件使用单独的记录器
		for (File resourceFile : fileList) {
			// Each file gets a fresh OtherResourceDeployTraceRecorder, and recording is switched
			// on only when a HotUpdateEvent was supplied.
			deployOneContributionFile(prjConfig.getWarDir(), contributionConfig.getContributionFolder(), resourceFile,
					contributionWorkingDir, contributionConfig.getWebCtxPath(),
					new OtherResourceDeployTraceRecorder(event != null, event));
		}

		log.debug("Finish to deploy contribution " + contributionConfig.getContributionName() + " .");
	}

	/**
	 * 部署一个Contribution内的一个文件
	 * 
	 * @param warHomeDir
	 *            需要操作的WAR目录，可能为空
	 * @param contributionDirSrc
	 *            
	 * @param resourceFile
	 *            待部属的文件，可能是目录、文件，如果是目录会遍历处理下面的文件
	 * @param contributionDirTarget
	 *            用于存放Contribution解析以后的文件的根目录
	 * @param webCtxPath
	 *            Contribution的WEB访问根路径
	 */
	private void deployOneContributionFile(String warHomeDir, File contributionDirSrc, File resourceFile,
			File contributionDirTarget, String webCtxPath, IDeployTraceRecorder deployRecorder) {
		// 记录contribution的文件发布数量
		if (FileTypeHelper.isEosFile(resourceFile.getName())) {
			// 拿到"/work/system/MyContribution"类似的结果
			String contributionRelativePath = FilenameUtil.getRelativePath(serverHome,
					contributionDirTarget.getAbsolutePath());
			// Only files that FileTypeHelper treats as EOS files are counted, keyed by the working
			// directory path relative to serverHome; getContributionDeployedFilesCount reads the
			// same key.
			Integer count = contributionFilesCount.get(contributionRelativePath);
			// The first file stores 1 and later files store count + 1; the map is never cleared,
			// so deploying a contribution with 3 EOS files twice leaves 6.
			if (count == null) {
				contributionFilesCount.put(contributionRelativePath, new Integer(1));
			} else {
				contributionFilesCount.put(contributionRelativePath, new Integer(count.intValue() + 1));
			}
		}

		// 部署
		InternalDeployHelper.deployOneContributionFile(warHomeDir, contributionDirSrc, resourceFile,
				contributionDirTarget, webCtxPath, deployRecorder, true);
	}

	/**
	 * 部署一个Contribution内的一个文件或者目录中的文件
	 * 
	 * @param contributionConfig
	 *            
	 * @param file
	 *            一般来说是要部署的单个的文件，如果是目录的话也可以，那么部署其下面的文件；不存在时只记录错误
	 * @param fileFilter
	 * @throws Exception
	 */
	public void deployContributionFile(ContributionDeployConfig contributionConfig, File file, FileFilter fileFilter)
			throws Exception {
		// The config is validated before the file argument, so a bad config fails even when file
		// is null.
		checkContributionConfig(contributionConfig);

		// 文件或目录参数
		if (file == null) {
			throw new IllegalArgumentException("file parameter should not be null");
		}

		// A missing file is only logged and the method returns; deployWebModuleFile throws
		// FileNotFoundException in the same case.
		if (!file.exists()) {
			log.error(file.getAbsolutePath() + " not found!");
			return;
		}

		log.debug("Begin to deploy contribution " + contributionConfig.getContributionName() + "' dir "
				+ file.getAbsolutePath() + "(" + (fileFilter != null ? fileFilter : "no filter") + ")...");

		// 获取Contribution的工作目录
		File contributionWorkingDir = new File(getContributionWorkingDir(contributionConfig.getContributionName(),
				contributionConfig.isSystem()));

		// 发布文件，如果是增量操作，记录文件的操作日志
		IDeployTraceRecorder deployRecorder = new ContributionFileDeployTraceRecorder(event != null, event);

		// 遍历Contribution目录文件夹，获取所有文件
		List<File> fileList = new ArrayList<File>();

		// 如果没有做过部署动作，则部署整个contribution
		if (!(new File(contributionWorkingDir, "META-INF/MANIFEST.MF").exists())) {
			// The manifest in the working directory shows that the contribution has been staged
			// before; without it the whole contribution is deployed instead of just file, and the
			// method returns without using the recorder built above.
			deployContribution(contributionConfig, fileFilter);
			log.debug("File[META-INF/MANIFEST.MF] is not exists, so deploy contribution"
					+ contributionConfig.getContributionName());
			return;
		}

		// 如果传递了一个目录，则遍历目录的内容
		if (file.isDirectory()) {
			// A directory is expanded with a null filter, so fileFilter only appears in the log
			// messages of this method.
			fileList.addAll(FileHelper.listFiles(file, null));
		}
		// 否则按文件处理即可
		else {
			fileList.add(file);
		}

		// 处理文件的发布
		for (File resourceFile : fileList) {
			// Unlike deployContribution, all files here share a single
			// ContributionFileDeployTraceRecorder.
			deployOneContributionFile(prjConfig.getWarDir(), contributionConfig.getContributionFolder(), resourceFile,
					contributionWorkingDir, contributionConfig.getWebCtxPath(), deployRecorder);
		}

		// 打印日志
		log.debug("Finish to deploy contribution " + contributionConfig.getContributionName() + "'s dir "
				+ file.getAbsolutePath()
				+ "(" + (fileFilter != null ? fileFilter : "no filter") + ")!");
	}

	/**
	 * 部署多个文件到一个Contribution
	 * 
	 * @param contributionConfig
	 * @param files
	 *            
	 * @param fileFilter
	 * @throws Exception
	 */
	public void deployContributionFiles(ContributionDeployConfig contributionConfig, File[] files, FileFilter fileFilter)
			throws Exception {

		// 没有需要部署的文件
		if (files == null || files.length == 0) {
			return;
		}

		// Each file is passed on with the same config, which is validated again on every call;
		// missing files are logged and skipped inside deployContributionFile.
		for (File file : files) {
			deployContributionFile(contributionConfig, file, fileFilter);
		}
	}

	/**
	 * Maps a file under webModuleDir onto the same relative directory under the WAR root. Null
	 * files, WEB-INF/web.xml and CVS metadata are skipped, so the bulk web module paths never
	 * overwrite the deployed web.xml.
	 */
	private void deploySingleWebModuleFile(File webModuleDir, File file) {

		// 文件是null
		if (file == null) {
			return;
		}

		// 如果是web.xml拒绝处理
		if (isWebXml(webModuleDir, file)) {
			return;
		}

		// 如果是CVS内部文件
		if (FileTypeHelper.isCVS(file)) {
			return;
		}

		// file路径转化成WAR下的路径，然后做本地部署
		String relativePath = FilenameUtil.getRelativePath(webModuleDir, file);
		// deployFile receives a target directory, not a file, so the directory part of the path
		// relative to webModuleDir is joined onto the WAR directory.
		String dirPath = FileHelper.getDirPath(relativePath);

		InternalDeployHelper.deployFile(file, new File(prjConfig.getWarDir(), dirPath),
				new WebModuleDeployTraceRecorder(event != null, event), true);
	}

	/**
	 * 部署整个Web模块的内容到目标服务
	 * 
	 * @param webModuleDir
	 *            
	 * @throws Exception
	 */
	public void deployWebModule(File webModuleDir) throws Exception {
		if (webModuleDir == null) {
			throw new IllegalArgumentException("webModuleDir parameter should not be null");
		}

		// This overload hands the whole tree to deployDir in one call rather than going through
		// deploySingleWebModuleFile, so the web.xml and CVS checks in this class are not applied
		// here.
		InternalDeployHelper.deployDir(webModuleDir, new File(prjConfig.getWarDir()), null,
				new WebModuleDeployTraceRecorder(event != null, event), true);
	}

	/**
	 * 部署web模块到目标服务
	 * 
	 * @param webModuleDir
	 * @param filter
	 * @throws Exception
	 */
	public void deployWebModule(File webModuleDir, FileFilter filter) throws Exception {
		if (webModuleDir == null) {
			throw new IllegalArgumentException("webModuleDir parameter should not be null");
		}
		log.debug("Begin to deploy eos-web module (" + webModuleDir.getAbsolutePath() + ") ...");

		// Any failure while listing or copying is logged and then rethrown to the caller
		// unchanged.
		try {
			// 遍历目录
			List<File> files = FileHelper.listFiles(webModuleDir, filter);
			for (File file : files) {
				deploySingleWebModuleFile(webModuleDir, file);
			}
		} catch (Exception e) {
			log.error(e);
			throw e;
		}
		log.debug("Finished to deploy eos-web module");
	}

	/**
	 * 部署一个web模块下的文件或者目录里面的所有文件文件部署到目标服务
	 * 
	 * @param webModuleDir
	 * @param file
	 * @param fileFilter
	 * @throws Exception
	 */
	public void deployWebModuleFile(File webModuleDir, File file, FileFilter fileFilter) throws Exception {
		if (webModuleDir == null) {
			throw new IllegalArgumentException("webModuleDir parameter should not be null");
		}

		if (file == null) {
			throw new IllegalArgumentException("file parameter should not be null");
		}

		// Unlike the contribution methods, a missing web module file is an error here.
		if (!file.exists()) {
			throw new FileNotFoundException(file.getAbsolutePath() + " not found.");
		}

		if (file.isDirectory()) {
			try {
				List<File> files = FileHelper.listFiles(file, fileFilter);
				for (File afile : files) {
					deploySingleWebModuleFile(webModuleDir, afile);
				}
			} catch (Exception e) {
				log.error(e);
				throw e;
			}
		} else {

			// 如果不在接受的文件范围之内
			if (fileFilter != null && !fileFilter.accept(file)) {
				// The filter is applied by hand only on the single-file branch; for a directory,
				// listFiles receives it.
				return;
			}

			// 此文件是WEB-INF/web.xml文件
			if (this.isWebXml(webModuleDir, file)) {
				// This is the only path in the class that deploys web.xml: a single file whose
				// relative path is /WEB-INF/web.xml is copied into the WAR's WEB-INF directory.
				InternalDeployHelper.deployFile(file, new File(prjConfig.getWarDir(), "WEB-INF"),
						new WebModuleDeployTraceRecorder(event != null, event), true);
			} else {
				try {
					deploySingleWebModuleFile(webModuleDir, file);
				} catch (Exception e) {
					throw e;
				}
			}
		}
	}

	private boolean isWebXml(File webModuleDir, File file) {
		String relativePath = FilenameUtil.getRelativePath(webModuleDir, file);
		// The match is exact and includes the leading slash. For example, webModuleDir /p/eos-web
		// and file /p/eos-web/WEB-INF/web.xml match, while a web.xml at any other depth does not.
		if (relativePath.equals("/WEB-INF/web.xml")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 部署web模块中的指定文件
	 * 
	 * @param webModuleDir
	 * @param files
	 * @param fileFilter
	 * @throws Exception
	 */
	public void deployWebModuleFiles(File webModuleDir, File[] files, FileFilter fileFilter) throws Exception {
		if (webModuleDir == null) {
			throw new IllegalArgumentException("webModuleDir parameter should not be null");
		}

		if (files == null) {
			throw new IllegalArgumentException("files parameter should not be null");
		}

		if (files.length == 0) {
			return;
		}

		// This loop only logs the missing files; the next loop still passes each of them to
		// deployWebModuleFile, which throws FileNotFoundException at the first one after the
		// earlier files have been deployed.
		for (File file : files) {
			if (!file.exists()) {
				log.error(file.getAbsolutePath() + " not found!");
				continue;
			}
		}

		for (File file : files) {

			deployWebModuleFile(webModuleDir, file, fileFilter);
		}
	}

	/**
	 * 取得某一个Contribution的文件个数
	 * 
	 * @param contributionFolder
	 * @return
	 */
	public int getContributionDeployedFilesCount(String contributionFolder) {

		// Contribution的目录，用于拿到数量
		if (contributionFolder == null) {
			throw new IllegalArgumentException("contributionFolder parameter should not be null");
		}

		// The key must have the form stored by deployOneContributionFile, a working path relative
		// to serverHome such as /work/user/<name>; any key not seen yet gives 0.
		Integer count = contributionFilesCount.get(contributionFolder);
		if (count == null) {
			return 0;
		} else {
			return count.intValue();
		}
	}

	public List<String> getNewContributionFolders() {
		// These accessors return null when the deployer was built without a HotUpdateEvent, and
		// otherwise return whatever list the event holds.
		return (event == null ? null : event.getNewContributions());
	}

	/**
	 * 取得当前部署配置对象
	 * 
	 * @return 此返回值可以被改动
	 */
	public ProjectDeployConfig getProjectDeployConfig() {
		// Changing the WAR dir on this returned object does not update serverHome;
		// setProjectDeployConfig recomputes it.
		return this.prjConfig;
	}

	public List<String> getRemovedContributionFolders() {
		return (event == null ? null : event.getRemovedContributions());
	}

	public List<String> getRemovedFilePaths() {
		return (event == null ? null : event.getRemovedFiles());
	}

	public List<String> getUpdatedContributionFolders() {
		return (event == null ? null : event.getUpdatedContributions());
	}

	public List<String> getUpdatedFilePaths() {
		return (event == null ? null : event.getUpdatedFiles());
	}

	/**
	 * 删除整个项目
	 * 
	 * @param contributionConfigs
	 * @param fileFilter
	 * @throws Exception
	 */
	public void removeProject(ContributionDeployConfig[] contributionConfigs, FileFilter fileFilter) throws Exception {
		// Unlike deployProject, a null array is rejected here, and removal runs in reverse order:
		// contributions first, then the eos-web module.
		if (contributionConfigs == null) {
			throw new IllegalArgumentException("contributionConfigs parameter is null");
		}
		log.debug("Finished to remove project.");

		// 删除所有的Contribution
		for (ContributionDeployConfig config : contributionConfigs) {
			if (config == null) {
				continue;
			}
			removeContribution(config, fileFilter);
		}

		File eosWebDir = new File(prjConfig.getProjectDir().getAbsolutePath() + "/eos-web");
		if (eosWebDir.exists()) {
			removeWebModule(eosWebDir, fileFilter);
		}

		log.debug("Finished to remove project.");
	}

	/**
	 * 移除一个Contribution
	 * 
	 * @param contributionConfig
	 * @param fileFilter
	 * @throws Exception
	 */
	public void removeContribution(ContributionDeployConfig contributionConfig, FileFilter fileFilter) throws Exception {
		// Removal works from the staged working directory, not from the source folder. The files
		// are listed before the directory is deleted, so each staged file can still be passed to
		// undeployOneContributionFile.
		checkContributionConfig(contributionConfig);
		log.debug("Begin to remove contribution " + contributionConfig.getContributionName());

		// 获取Contribution的工作目录
		File contributionWorkingDir = new File(getContributionWorkingDir(contributionConfig.getContributionName(),
				contributionConfig.isSystem()));

		// 遍历Contribution目录文件夹，获取所有文件
		List<File> fileList = new ArrayList<File>();
		fileList.addAll(FileHelper.listFiles(contributionWorkingDir, null));

		// 发布文件，如果是增量操作，记录文件的操作日志
		IDeployTraceRecorder deployRecorder = new ContributionDeployTraceRecorder(event != null, event);

		// 如果contribution在work目录已经存在，则做记录
		if (contributionWorkingDir.exists()) {
			// The working directory is recorded as removed only if it exists; nothing is recorded
			// as added or updated on this path.
			deployRecorder.removedResource(contributionWorkingDir);
		}

		// 处理文件的移除，每个文件使用单独的记录器
		for (File resourceFile : fileList) {
			InternalDeployHelper.undeployOneContributionFile(prjConfig.getWarDir(), contributionWorkingDir,
					resourceFile, contributionConfig.getWebCtxPath(),
					new OtherResourceDeployTraceRecorder(event != null, event), true);
		}

		// 删除work下面的文件
		FileHelper.rmdirCascade(contributionWorkingDir);
		log.debug("Finished to remove contribution.");
	}

	/**
	 * 移除一个文件或者目录文件夹，如果传递的是目录，则移除目录下面的所有文件
	 * <p>
	 * <ol>
	 * <li>如果要移除的目标路径存在，并且是一个文件，那么要单独处理</li>
	 * <li>如果要移除的目标路径存在，并且是一个目录，那么就递归处理下面的文件全部处理</li>
	 * <li>如果要移除的目标路径不存在，那么按其在工作目录中对应的路径处理</li>
	 * </ol>
	 * 
	 * @param contributionConfig
	 * @param file
	 *            
	 * @param fileFilter
	 * @throws Exception
	 */
	public void removeContributionFile(ContributionDeployConfig contributionConfig, File file, FileFilter fileFilter)
			throws Exception {
		checkContributionConfig(contributionConfig);

		// 文件或目录参数
		if (file == null) {
			throw new IllegalArgumentException("file parameter should not be null");
		}

		log.debug("Begin to remove contribution " + contributionConfig.getContributionName() + "' dir "
				+ file.getAbsolutePath() + "(" + (fileFilter != null ? fileFilter : "no filter") + ")...");

		// 获取Contribution的工作目录
		File contributionWorkingDir = new File(getContributionWorkingDir(contributionConfig.getContributionName(),
				contributionConfig.isSystem()));

		// 发布文件，如果是增量操作，记录文件的操作日志
		IDeployTraceRecorder deployRecorder = new ContributionFileDeployTraceRecorder(event != null, event);

		// 遍历Contribution目录文件夹，获取所有文件
		List<File> fileList = new ArrayList<File>();

		// 如果文件不存在
		if (!file.exists()) {
			// A path that no longer exists is still queued, because removeOneContributionFile maps
			// it onto the staged copy in the working directory.
			fileList.add(file);
		}
		// 如果传递了一个目录，则遍历目录的内容
		else if (file.isDirectory()) {
			fileList.addAll(FileHelper.listFiles(file, null));
		}
		// 如果传递的是一个文件，则按文件处理
		else {
			fileList.add(file);
		}

		// 处理文件的移除
		for (File resourceFile : fileList) {
			// The source contribution folder is passed as the base for the relative path, and the
			// working directory as the place where the staged copy is looked up.
			removeOneContributionFile(prjConfig.getWarDir(), contributionConfig.getContributionFolder(), resourceFile,
					contributionWorkingDir, contributionConfig.getWebCtxPath(), deployRecorder);
		}

		// 打印日志
		log.debug("Finish to remove contribution " + contributionConfig.getContributionName() + "'s dir "
				+ file.getAbsolutePath()
				+ "(" + (fileFilter != null ? fileFilter : "no filter") + ")!");
	}

	/**
	 * @param warHomeDir
	 *            需要操作的WAR目录，可能为空
	 * @param contributionWorkingDirSrc
	 *            
	 * @param resourceFileSrc
	 *            待移除的文件，可能是目录、文件，如果是目录会遍历处理下面的文件
	 * @param contributionWorkingDir
	 *            用于存放Contribution解析以后的文件的根目录
	 * @param webCtxPath
	 *            Contribution的WEB访问根路径
	 * @param deployRecorder
	 */
	private static void removeOneContributionFile(String warHomeDir, File contributionWorkingDirSrc,
			File resourceFileSrc, File contributionWorkingDir, String webCtxPath, IDeployTraceRecorder deployRecorder) {

		// 获得源文件相对于contribution根目录的相对路径
		String relativePath = FilenameUtil.getRelativePath(contributionWorkingDirSrc, resourceFileSrc);

		// 去掉开头的'/'字符
		while (relativePath.charAt(0) == '/') {
			// resourceFileSrc must lie strictly inside the source folder; an empty relative path
			// makes charAt(0) throw StringIndexOutOfBoundsException.
			relativePath = relativePath.substring(1);
		}

		// 找到最终的文件或者文件夹
		File resourceFile = null;
		// Source files under webcontent/ are staged under _web instead. For example,
		// "webcontent/js/a.js" keeps "/js/a.js" from the first slash and maps to
		// <working>/_web//js/a.js, which java.io.File normalises to _web/js/a.js.
		if (relativePath.startsWith("webcontent/")) {
			relativePath = relativePath.substring(relativePath.indexOf('/'));
			resourceFile = new File(contributionWorkingDir, StringUtil.concat("_web", "/", relativePath));
		} else {
			resourceFile = new File(contributionWorkingDir, relativePath);
		}

		// 遍历目录文件夹，获取所有文件
		List<File> fileList = new ArrayList<File>();

		// 如果目标文件不存在，则返回
		if (!resourceFile.exists()) {
			// If nothing was staged for this path, there is nothing to undeploy and nothing is
			// recorded.
			return;
		}

		// 如果传递了一个目录，则遍历目录的内容
		if (resourceFile.isDirectory()) {
			fileList.addAll(FileHelper.listFiles(resourceFile, null));
		}
		// 如果传递的是一个文件，则按文件处理
		else {
			fileList.add(resourceFile);
		}

		// 移除文件
		for (File afile : fileList) {
			// Here the working directory is passed as the contribution root, because afile is
			// already the staged copy.
			InternalDeployHelper.undeployOneContributionFile(warHomeDir, contributionWorkingDir, afile, webCtxPath,
					deployRecorder, true);
		}
	}

	/**
	 * 移除同一个Contribution的多个文件或文件夹
	 * 
	 * @param contributionConfig
	 * @param files
	 *            
	 * @param fileFilter
	 * @throws Exception
	 */
	public void removeContributionFiles(ContributionDeployConfig contributionConfig, File[] files, FileFilter fileFilter)
			throws Exception {
		// Unlike deployContributionFiles, a null array throws here and the config is checked once
		// before the loop; an empty array does nothing.
		checkContributionConfig(contributionConfig);

		// 文件参数
		if (files == null) {
			throw new IllegalArgumentException("files parameter should not be null");
		}

		for (File file : files) {
			removeContributionFile(contributionConfig, file, fileFilter);
		}
	}

	/**
	 * @param webModuleDir
	 * @param file
	 */
	private void removeSingleWebModuleFile(File webModuleDir, File file) {
		// Any file named web.xml is kept, at any depth, which is broader than the exact
		// /WEB-INF/web.xml match in isWebXml.
		if (file != null && file.getName().equals("web.xml")) {
			// 不移除web.xml
			return;
		}

		/** 文件相对于WEB根目录的路径 */
		String fileRelativePath = FilenameUtil.getRelativePath(webModuleDir, file);
		// The same relative path is removed under the WAR directory; for example,
		// /p/eos-web/js/a.js removes <war>/js/a.js.
		InternalDeployHelper.removeFile(new File(prjConfig.getWarDir(), fileRelativePath),
				new WebModuleDeployTraceRecorder(event != null, event), true);
	}

	/**
	 * 删除整个Web模块的内容
	 * 
	 * @param webModuleDir
	 * @throws Exception
	 */
	public void removeWebModule(File webModuleDir) throws Exception {
		// A null filter means every listed file in the module is removed.
		removeWebModule(webModuleDir, null);
	}

	/**
	 * 删除整个Web模块的内容
	 * 
	 * @param webModuleDir
	 * @param filter
	 * @throws Exception
	 */
	public void removeWebModule(File webModuleDir, FileFilter filter) throws Exception {
		if (webModuleDir == null) {
			throw new IllegalArgumentException("webModuleDir parameter should not be null");
		}
		log.debug("Begin to remove eos-web module (" + webModuleDir.getAbsolutePath() + ") ...");

		try {
			// Passing the module directory as both root and target sends it down the directory
			// branch, so every listed file except web.xml is removed.
			removeWebModuleFile(webModuleDir, webModuleDir, filter);
		} catch (Exception e) {
			log.error(e);
			throw e;
		}
		log.debug("Finished to remove eos-web module");
	}

	/**
	 * 删除Web模块中的一个文件或目录中的所有文件
	 * 
	 * @param webModuleDir
	 * @param file
	 * @param fileFilter
	 * @throws Exception
	 */
	public void removeWebModuleFile(File webModuleDir, File file, FileFilter fileFilter) throws Exception {
		if (webModuleDir == null) {
			throw new IllegalArgumentException("webModuleDir parameter should not be null");
		}

		if (file == null) {
			throw new IllegalArgumentException("file parameter should not be null");
		}

		// A missing target throws, so removeWebModule fails if the module folder has already been
		// deleted.
		if (!file.exists()) {
			throw new FileNotFoundException(file.getAbsolutePath() + " not found.");
		}

		if (file.isDirectory()) {
			try {

				List<File> items = FileHelper.listFiles(file, fileFilter);
				for (File afile : items) {
					removeSingleWebModuleFile(webModuleDir, afile);
				}
			} catch (Exception e) {
				log.error(e);
				throw e;
			}
		} else {
			try {
				removeSingleWebModuleFile(webModuleDir, file);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * 删除Web模块中的多个文件
	 * 
	 * @param webModuleDir
	 * @param files
	 * @param fileFilter
	 * @throws Exception
	 */
	public void removeWebModuleFiles(File webModuleDir, File[] files, FileFilter fileFilter) throws Exception {

		// The checks run in a different order than in deployWebModuleFiles: an empty array returns
		// even when webModuleDir is null, and webModuleDir is checked only after missing files
		// have been logged.
		if (files == null) {
			throw new IllegalArgumentException("files parameter should not be null");
		}

		if (files.length == 0) {
			return;
		}

		for (File file : files) {
			if (!file.exists()) {
				log.error(file.getAbsolutePath() + " not found!");
				continue;
			}
		}

		if (webModuleDir == null) {
			throw new IllegalArgumentException("webModuleDir parameter should not be null");
		}
		for (File file : files) {
			removeWebModuleFile(webModuleDir, file, fileFilter);
		}
	}

	/**
	 * 设置当前部署配置对象
	 * 
	 * @param config
	 */
	public void setProjectDeployConfig(ProjectDeployConfig config) {
		// serverHome is derived from the config's WAR dir, so it is recomputed here as well.
		this.prjConfig = config;
		// Without this recomputation, contribution and exf paths would keep pointing at the
		// previous WAR directory.
		this.serverHome = StringUtil.concat(this.prjConfig.getWarDir(), "/WEB-INF/", "_srv");
	}

	/**
	 * Kept only to satisfy the interface; this method and removeExtFiles do nothing.
	 */
	@Deprecated
	public void deployExtFiles(File[] files, FileFilter fileFilter) throws Exception {
		// 不做任何操作
	}

	@Deprecated
	public void removeExtFiles(File[] files, FileFilter fileFilter) throws Exception {
		// 不做任何操作
	}

	/**
	 * @param exfRootDir
	 * @param deplyedFiles
	 */
	public void deployExfFiles(File exfRootDir, File[] deplyedFiles) throws Exception {
		// Each file is routed by its first directory under exfRootDir; files that no longer exist
		// are skipped one by one.
		for (File exfFile : deplyedFiles) {
			deployExfFile(exfRootDir, exfFile);
		}
	}

	/**
	 * @param exfRootDir
	 * @param exfFile
	 */
	private void deployExfFile(File exfRootDir, File exfFile) throws Exception {
		// Skipping a missing file keeps a batch going when a parent node was removed before its
		// children were processed.
		if (!exfFile.exists()) {
			// 文件不存在，或者要删除的文件可能存在 某一个变化节点下，导致父节点已经删除
			return;
		}

		String releativePath = FilenameUtil.getRelativePath(exfRootDir, exfFile);
		// The first path segment selects the destination: "config" is placed outside the exf tree,
		// and every other segment goes under _srv/exf.
		String exfType = getExfType(releativePath);

		File destDir = null;
		// For relative path /config/a/b.xml, externalConfigDir /ext and app name app, the target
		// directory is /ext/app/config/a; with no external dir it is serverHome/config/a.
		if (exfType.equals("config")) {
			// 外部一点通的配置，直接放置在config目录，不用放置在exf目录
			if (StringUtil.isNotNullAndBlank(externalConfigDir)) {
				// 外部配置文件根目录不为空，就将配置文件放到外部配置的根目录
				destDir = new File(StringUtil.concat(externalConfigDir, "/", prjConfig.getAppName(), "/", releativePath))
						.getParentFile();
			} else {
				destDir = new File(StringUtil.concat(serverHome, "/", releativePath)).getParentFile();
			}
		} else {
			// For example, /rules/x/y.txt is copied into serverHome/exf/rules/x, keeping the
			// segment that gave the type.
			destDir = new File(StringUtil.concat(serverHome, "/exf/", releativePath)).getParentFile();
		}

		InternalDeployHelper.deployFile(exfFile, destDir, new ExfResourceDeployTraceRecorder(event != null, event,
				exfRootDir.getAbsolutePath()),
				true);
	}

	/**
	 * 取相对路径的第一级目录名作为exf类型
	 * 
	 * @param releativePath
	 * @return
	 */
	private static String getExfType(String releativePath) {
		// Leading slashes are stripped so that indexOf finds the end of the first segment rather
		// than position 0.
		while (releativePath.charAt(0) == '/') {
			releativePath = releativePath.substring(1);
		}

		// "config/a/b.xml" yields "config". A file directly under the root has no remaining slash,
		// so substring(0, -1) throws StringIndexOutOfBoundsException; exf files must therefore sit
		// at least one directory deep.
		return releativePath.substring(0, releativePath.indexOf('/'));
	}

	/**
	 * @param exfRootDir
	 * @param removedFiles
	 */
	public void removeExfFiles(File exfRootDir, File[] removedFiles) throws Exception {
		for (File exfFile : removedFiles) {
			removeExfFile(exfRootDir, exfFile);
		}
	}

	/**
	 * @param exfRootDir
	 * @param exfFile
	 */
	private void removeExfFile(File exfRootDir, File exfFile) throws Exception {
		String releativePath = FilenameUtil.getRelativePath(exfRootDir, exfFile);
		String exfType = getExfType(releativePath);

		// Config files are left in place on removal, whether they were deployed to the external
		// directory or under serverHome.
		if (exfType.equals("config")) {
			// 如果是config下面的文件，则不需要删除
			return;
		}
		// 不是配置文件，则删除exf里面的文件
		File destFile = new File(StringUtil.concat(serverHome, "/exf/", releativePath));
		// Non-config files are removed from serverHome/exf at the same relative path that
		// deployExfFile copied them to.
		InternalDeployHelper.removeFile(destFile, new ExfResourceDeployTraceRecorder(event != null, event, exfRootDir
				.getAbsolutePath()), true);
	}
}
