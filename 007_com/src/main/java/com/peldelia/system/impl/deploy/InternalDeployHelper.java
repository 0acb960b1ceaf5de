/*
 * Installs and removes contribution packages on disk. ECD and EPD archives and contribution JARs
 * are unpacked into a temporary directory under the server home. Their parts are then copied into
 * the WAR root, WEB-INF/lib, the config directory, the server exf directory and a per-contribution
 * working directory under work/system or work/user, and the temporary directory is deleted
 * afterwards. A boolean need-restart flag is passed through every call and returned; deployFile
 * and removeFile raise it when they copy or delete a restart-relevant file type, and copying exf
 * config raises it as well. When called online, the trace recorders share one HotUpdateEvent,
 * which is queued on HotUpdateQueue only after all file work, and only if it reports that a hot
 * update is needed.
 */
package com.peldelia.system.impl.deploy;

import com.allavan.internal.system.deploy.ContributionModel;
import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.FilenameUtil;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.system.deploy.contribution.ContributionResourceDeployerManager;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;
import com.peldelia.system.impl.deploy.hot.HotUpdateQueue;
import com.peldelia.system.impl.deploy.record.ContributionDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.ContributionFileDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.ExfResourceDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.IDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.OtherResourceDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.WebModuleDeployTraceRecorder;
import com.peldelia.system.impl.exception.ContributionDeployException;
import com.peldelia.system.impl.exception.ContributionUndeployException;
import com.peldelia.system.impl.helper.FileHelper;
import com.peldelia.system.impl.helper.FileTypeHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.List;
import java.util.jar.Manifest;

/**
 * 内核部署辅助方法
 * 
 * 
 */
public class InternalDeployHelper {

	private static Logger log = LogFactory.getLogger(InternalDeployHelper.class);

	/**
	 * Works as an exclusion test, not a selection filter: deployFile skips any file for which
	 * accept returns true. Only the file's own name is compared, so only files named exactly
	 * .metadata or .eos are left out.
	 */
	private static FileFilter excludesFiler = new FileFilter() {

		@Override
		public boolean accept(File pathname) {
			String filename = pathname.getName();
			if (filename.equals(".metadata")) {
				return true;
			}
			if (filename.equals(".eos")) {
				return true;
			}
			return false;
		}
	};

	/**
	 * 部署ECD/EPD文件
	 * 
	 * @param warHomeDir
	 *            应用WAR根目录
	 * @param appConfigDir
	 *            应用的Profile根目录
	 * @param serverHomeDir
	 *            应用服务目录
	 * @param contributionZipPath
	 *            ECD/EPD文件的绝对路径
	 * @param isSystem
	 *            是否系统域
	 * @param isOnline
	 *            热部署(不重启)
	 * @return
	 */
	public static boolean deploy(String warHomeDir, String appConfigDir, String serverHomeDir, String contributionZipPath, boolean isSystem, boolean isOnline) {
		try {
			boolean isNeedRestart = false;

			HotUpdateEvent event = null;
			// Without online mode the event stays null, so the recorders built further down get a
			// null event.
			if (isOnline) {
				event = new HotUpdateEvent();
				event.setWarDir(warHomeDir);
			}

			// The extension check ignores case. The last argument of doDeploy says whether the
			// archive is an ECD: an ECD creates the contribution working directory, while an EPD
			// requires it to exist already. A bare .jar follows the ECD rule.
			if (contributionZipPath.toLowerCase().endsWith(".ecd")) {
				isNeedRestart = doDeploy(event, warHomeDir, appConfigDir, serverHomeDir, new File(contributionZipPath), isSystem, isOnline, true, isNeedRestart);

			} else if (contributionZipPath.toLowerCase().endsWith(".epd")) {
				isNeedRestart = doDeploy(event, warHomeDir, appConfigDir, serverHomeDir, new File(contributionZipPath), isSystem, isOnline, false, isNeedRestart);

			} else if (contributionZipPath.toLowerCase().endsWith(".jar")) {
				isNeedRestart = doDeployOneContributionJar(event, warHomeDir, serverHomeDir, new File(contributionZipPath), isSystem, isOnline, true, isNeedRestart);

			} else {
				throw new IllegalArgumentException(StringUtil.concat("path[", contributionZipPath, "] is illeagl file."));
			}

			// Queued once, after every copy has been recorded, so a single event carries all
			// changes from this archive.
			if (isOnline && event != null && event.isNeedHotUpdate()) {
				log.debug("Begin to hot update of contribution's running enviorment.");
				HotUpdateQueue.addEventToQueue(event);
				log.debug("Finished hot updating .");
			}

			return isNeedRestart;

		} catch (Exception e) {
			// Every failure, including the IllegalArgumentException thrown for an unknown
			// extension, reaches the caller as a ContributionDeployException.
			throw new ContributionDeployException("Faild to deploy " + contributionZipPath, e);
		}
	}

	/**
	 * Resolves serverHome/work/system/<name> or serverHome/work/user/<name>. The canonical-path
	 * check rejects names that resolve outside that base: "../x" becomes serverHome/work/x, and
	 * "." becomes the base itself, which lacks the trailing separator; both throw. An IOException
	 * during canonicalization is reported as an illegal name too.
	 */
	private static File getContributionWorkingDir(String serverHomeDir, boolean isSystem, String conName) {
		File baseDir = new File(StringUtil.concat(serverHomeDir, "/work/", (isSystem ? "system" : "user")));
		File workingDir = new File(StringUtil.concat(serverHomeDir, "/work/", (isSystem ? "system/" : "user/"), conName));
		try {
			String basePath = baseDir.getCanonicalPath() + File.separator;
			if (!workingDir.getCanonicalPath().startsWith(basePath)) {
				throw new IllegalArgumentException(StringUtil.concat("contribution name[", conName, "] is illegal."));
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(StringUtil.concat("contribution name[", conName, "] is illegal."), e);
		}
		return workingDir;
	}

	private static String getTempDir(String serverHome, String tmpName) {
		File tempDir = new File(serverHome, tmpName);
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		return tempDir.getAbsolutePath();
	}

	public static boolean doDeploy(HotUpdateEvent event, String warHomeDir, String appConfigDir, String serverHomeDir, File ecdOrEpdZipPath, boolean isSystem, boolean isOnline,
			boolean isEcd, boolean isNeedRestart) {

		// The archive name plus a millisecond timestamp keeps repeated deploys of the same archive
		// in separate working areas.
		String tempDir = getTempDir(serverHomeDir, ecdOrEpdZipPath.getName() + "_ecd_" + System.currentTimeMillis());
		try {
			FileHelper.extractFromZipToDir(ecdOrEpdZipPath.getAbsolutePath(), tempDir);

			// eos-web is copied over the WAR root, except for any file named web.xml. That file is
			// deployed last, after the contribution jars.
			File eoswebDir = new File(tempDir, "eos-web");
			if (eoswebDir.exists()) {
				// 复制到WAR文件中
				isNeedRestart = deployDir(eoswebDir, new File(warHomeDir), new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						if (pathname.getName().equals("web.xml")) {
							return false;
						}
						return true;
					}
				}, new WebModuleDeployTraceRecorder(isOnline, event), isNeedRestart);

			}

			File libDir = new File(tempDir, "lib");
			// The lib folder is only copied when it has at least one entry.
			if (libDir.exists() && libDir.list().length > 0) {
				// 复制到WAR文件中
				isNeedRestart = deployDir(libDir, new File(warHomeDir, "WEB-INF/lib"), null, new WebModuleDeployTraceRecorder(isOnline, event), isNeedRestart);
			}

			File exfDir = new File(tempDir, "exf");
			if (exfDir.exists()) {

				// Any non-empty exf/config forces a restart. It is copied to appConfigDir when
				// that is set, otherwise to serverHome/config, and its recorder is given the
				// parent of that target.
				File exfConfigDir = new File(exfDir, "config");
				if (exfConfigDir.exists() && exfConfigDir.list().length > 0) {
					// 先复制到配置目录
					isNeedRestart = true;

					File appConfigDirTarget = null;
					if (StringUtil.isNotNullAndBlank(appConfigDir)) {
						appConfigDirTarget = new File(appConfigDir);
					} else {
						appConfigDirTarget = new File(serverHomeDir, "config");
					}

					isNeedRestart = deployDir(exfConfigDir, appConfigDirTarget, null, new ExfResourceDeployTraceRecorder(isOnline, event, appConfigDirTarget.getParentFile()
							.getAbsolutePath()), isNeedRestart);

					// Removing config from the temporary tree keeps it from being copied a second
					// time into serverHome/exf by the step below.
					FileHelper.rmdirCascade(exfConfigDir);
				}
				if (exfDir.list().length > 0) {
					// 再复制到其它目录中

					File exfTargetDir = new File(serverHomeDir, "exf");
					if (!exfTargetDir.exists()) {
						exfTargetDir.mkdirs();
					}
					isNeedRestart = deployDir(exfDir, exfTargetDir, null, new ExfResourceDeployTraceRecorder(isOnline, event, exfTargetDir.getAbsolutePath()), isNeedRestart);
				}
			}

			// Only jars at the root of the extracted archive are deployed as contributions; each
			// one goes through doDeployOneContributionJar with the same event and flag.
			List<File> jarFiles = FileHelper.listRootFiles(new File(tempDir), new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					if (pathname.getName().endsWith(".jar")) {
						return true;
					}
					return false;
				}
			});

			if (jarFiles != null) {
				for (File jar : jarFiles) {
					isNeedRestart = doDeployOneContributionJar(event, warHomeDir, serverHomeDir, jar, isSystem, isOnline, isEcd, isNeedRestart);
				}
			}

			// 部署WEB-INF/web.xml文件
			File webXmlFile = new File(eoswebDir, "WEB-INF/web.xml");
			// Passing true means a deployed web.xml always yields a restart request.
			if (webXmlFile.exists()) {
				isNeedRestart = deployFile(webXmlFile, new File(warHomeDir, "WEB-INF"), new WebModuleDeployTraceRecorder(isOnline, event), true);
			}

			return isNeedRestart;
		} finally {
			// The temporary directory is removed whether deployment succeeded or threw.
			FileHelper.rmdirCascade(tempDir);
		}
	}

	/**
	 * Unpacks one contribution jar, reads its manifest to learn the contribution name and web
	 * context path, and copies each of its files through deployOneContributionFile. A jar without
	 * a readable META-INF/MANIFEST.MF is rejected before anything is copied.
	 */
	private static boolean doDeployOneContributionJar(HotUpdateEvent event, String warHomeDir, String serverHomeDir, File contributionJarPath, boolean isSystem, boolean isOnline,
			boolean isEcd, boolean isNeedRestart) {

		String tempDir = getTempDir(serverHomeDir, contributionJarPath.getName() + "_jar_" + System.currentTimeMillis());
		try {
			FileHelper.extractFromZipToDir(contributionJarPath.getAbsolutePath(), tempDir);

			File manifestFile = new File(tempDir, "META-INF/MANIFEST.MF");
			if (!manifestFile.exists()) {
				throw new IllegalArgumentException(StringUtil.concat("file[", manifestFile.getAbsoluteFile(), "] is not exist."));
			}

			Manifest manifest = null;
			try {
				manifest = InternalApplicationHelper.getContributionManifestFromFile(manifestFile);

			} catch (Exception e) {
				throw new IllegalArgumentException(StringUtil.concat("file[", manifestFile.getAbsoluteFile(), "] is illegal resource."), e);
			}

			// 检查contribution是否存在，只有存在才能做部署
			ContributionModel con = InternalApplicationHelper.parseContributionModel(manifest, isSystem);

			// The contribution name comes from the manifest and is checked against path escape
			// before any directory is created.
			File contributionWorkingDir = getContributionWorkingDir(serverHomeDir, isSystem, con.getName());

			IDeployTraceRecorder deployRecorder = null;
			// For an ECD, the whole working directory is recorded as updated or added, and the
			// recorder is then swapped for a per-file one that is enabled whenever an event
			// exists. For an EPD, the contribution must already be deployed.
			if (isEcd) {
				deployRecorder = new ContributionDeployTraceRecorder(isOnline, event);
				if (contributionWorkingDir.exists()) {
					deployRecorder.updatedResource(contributionWorkingDir);
				} else {
					deployRecorder.addedResource(contributionWorkingDir);
					contributionWorkingDir.mkdirs();
				}
				deployRecorder = new OtherResourceDeployTraceRecorder(event != null, event);

			} else {
				if (!contributionWorkingDir.exists()) {
					throw new IllegalArgumentException(StringUtil.concat("path[", contributionJarPath, "] is illegal resource, because contribution[", con.getName(), "] is not exist."));
				}

				deployRecorder = new ContributionFileDeployTraceRecorder(isOnline, event);
			}

			File contributionDirSrc = new File(tempDir);
			// Every file of the extracted jar is routed by its path relative to the jar root.
			for (File resourceFile : FileHelper.listFiles(contributionDirSrc, null)) {
				isNeedRestart = deployOneContributionFile(warHomeDir, contributionDirSrc, resourceFile, contributionWorkingDir, con.getWebCtxPath(), deployRecorder, isNeedRestart);
			}

			// 调用自身的资源处理机制
			if (isOnline) {
				try {
					ContributionResourceDeployerManager.deployContribution(EmbeddedSystemCache.getInstance().getEmbeddedConfig().getAppName(), con, contributionWorkingDir.getAbsolutePath(), null);
				} catch (Throwable e) {
					log.error("Error occurs when deploying contribution's resource.", e);
				}
			}

			return isNeedRestart;
		} finally {
			FileHelper.rmdirCascade(tempDir);
		}
	}

	/**
	 * Decides where one extracted file goes by its path relative to the jar root. Only the
	 * META-INF, EOS-file and WEB-INF/classes copies affect the returned flag.
	 */
	public static boolean deployOneContributionFile(String warHomeDir, File contributionDirSrc, File resourceFile, File contributionDirTarget, String webCtxPath,
			IDeployTraceRecorder deployRecorder, boolean isNeedRestart) {
		if (FileTypeHelper.isCVS(resourceFile)) {
			return isNeedRestart;
		}

		if (!resourceFile.exists()) {
			return isNeedRestart;
		}

		String relativePath = FilenameUtil.getRelativePath(contributionDirSrc, resourceFile);
		// Leading slashes are stripped so the prefix checks below match.
		while (relativePath.charAt(0) == '/') {
			relativePath = relativePath.substring(1);
		}

		// The substring keeps the leading slash, e.g. "webcontent/css/a.css" becomes "/css/a.css".
		// The file is placed under webCtxPath in the WAR and mirrored under _web in the working
		// directory, which undeploy later uses to find the WAR copy. Both results are discarded,
		// so webcontent files never change the flag.
		if (relativePath.startsWith("webcontent/")) {
			// 在webcontent中的文件直接部署到应用服务的WAR根目录之下

			String relativeDir = FileHelper.getDirPath(relativePath.substring(relativePath.indexOf('/')));
			deployFile(resourceFile, new File(warHomeDir, StringUtil.concat((StringUtil.isNullOrBlank(webCtxPath) ? "" : webCtxPath), "/", relativeDir)), null, true);

			// 复制到响应的_web目录中
			deployFile(resourceFile, new File(contributionDirTarget, StringUtil.concat("_web", "/", relativeDir)), null, true);

		} else {
			String relativeDir = FileHelper.getDirPath(relativePath);

			// Manifest and EOS files only go to the working directory, with the recorder tracking
			// additions and updates.
			if (relativePath.startsWith("META-INF/")) {
				// META-INF目录下的文件则部署到contribution的工作目录
				isNeedRestart = deployFile(resourceFile, new File(contributionDirTarget, relativeDir), deployRecorder, isNeedRestart);

			} else if (FileTypeHelper.isEosFile(resourceFile.getName())) {
				// EOS特有的文件，直接放到contribution的工作目录
				isNeedRestart = deployFile(resourceFile, new File(contributionDirTarget, relativeDir), deployRecorder, isNeedRestart);

			} else {
				// 复制到contribution的工作目录
				deployFile(resourceFile, new File(contributionDirTarget, relativeDir), null, true);

				// 复制到WEB-INF/classes根目录中
				isNeedRestart = deployFile(resourceFile, new File(warHomeDir, StringUtil.concat("WEB-INF/classes/", relativeDir)), null, isNeedRestart);

			}
		}

		return isNeedRestart;
	}

	/**
	 * 根据部署定义,删除Contribution资源
	 * 
	 * @param warHomeDir
	 * @param contributionNames
	 * @param isOnline
	 * @return
	 */
	public static boolean undeploy(String warHomeDir, String serverHomeDir, String[] contributionNames, boolean isOnline) {
		try {
			// A null or empty name list is a no-op that asks for no restart.
			if (contributionNames == null || contributionNames.length == 0) {
				return false;
			}

			boolean isNeedRestart = false;
			HotUpdateEvent event = null;
			if (isOnline) {
				event = new HotUpdateEvent();
				event.setWarDir(warHomeDir);
			}

			// Blank names are skipped. Each name is tried in both the system and the user work
			// directory; a missing one is a no-op.
			for (String conName : contributionNames) {
				if (conName == null || conName.trim().length() == 0) {
					continue;
				}

				isNeedRestart = doUndeployOneContribution(event, warHomeDir, serverHomeDir, getContributionWorkingDir(serverHomeDir, true, conName), true, isOnline,
						isNeedRestart);

				isNeedRestart = doUndeployOneContribution(event, warHomeDir, serverHomeDir, getContributionWorkingDir(serverHomeDir, false, conName), false, isOnline,
						isNeedRestart);

			}

			if (isOnline && event != null && event.isNeedHotUpdate()) {
				log.debug("Begin to hot update of contribution's running enviorment.");
				HotUpdateQueue.addEventToQueue(event);
				log.debug("Finished hot updating .");
			}

			return isNeedRestart;

		} catch (Exception e) {
			throw new ContributionUndeployException(serverHomeDir, contributionNames + "", e);
		}
	}

	/**
	 * Undeploys from an existing working directory. Its manifest must still be readable, because
	 * it supplies the model and the web context path. A missing working directory returns the flag
	 * unchanged.
	 */
	public static boolean doUndeployOneContribution(HotUpdateEvent event, String warHomeDir, String serverHomeDir, File contributionWorkingDir, boolean isSystem, boolean isOnline,
			boolean isNeedRestart) {
		if (!contributionWorkingDir.exists()) {
			return isNeedRestart;
		}

		File manifestFile = new File(contributionWorkingDir, "META-INF/MANIFEST.MF");
		if (!manifestFile.exists()) {
			throw new IllegalArgumentException(StringUtil.concat("file[", manifestFile.getAbsoluteFile(), "] is not exist."));
		}

		Manifest manifest = null;
		try {
			manifest = InternalApplicationHelper.getContributionManifestFromFile(manifestFile);

		} catch (Exception e) {
			throw new IllegalArgumentException(StringUtil.concat("file[", manifestFile.getAbsoluteFile(), "] is illegal resource."), e);
		}

		ContributionModel con = InternalApplicationHelper.parseContributionModel(manifest, isSystem);

		// The working directory is recorded as removed as a whole, and then a per-file recorder
		// tracks the manifest and EOS files.
		IDeployTraceRecorder deployRecorder = new ContributionDeployTraceRecorder(isOnline, event);
		deployRecorder.removedResource(contributionWorkingDir);

		deployRecorder = new OtherResourceDeployTraceRecorder(event != null, event);

		// 调用自身的资源处理机制
		if (isOnline) {
			try {
				ContributionResourceDeployerManager.removeContribution(EmbeddedSystemCache.getInstance().getEmbeddedConfig().getAppName(), con, contributionWorkingDir.getAbsolutePath());
			} catch (Throwable e) {
				log.error("Error occurs when undeploying contribution's resource.", e);
			}
		}

		// Each working-directory file is mapped back to its WAR copy before the directory is
		// deleted.
		for (File resourceFile : FileHelper.listFiles(contributionWorkingDir, null)) {
			isNeedRestart = undeployOneContributionFile(warHomeDir, contributionWorkingDir, resourceFile, con.getWebCtxPath(), deployRecorder, isNeedRestart);
		}

		FileHelper.rmdirCascade(contributionWorkingDir);

		return isNeedRestart;
	}

	public static boolean undeployOneContributionFile(String warHomeDir, File contributionWorkingDir, File resourceFile, String webCtxPath, IDeployTraceRecorder deployRecorder,
			boolean isNeedRestart) {
		if (resourceFile == null) {
			return isNeedRestart;
		}

		if (!resourceFile.exists()) {
			return isNeedRestart;
		}

		// CVS metadata files are deleted directly and never mapped to the WAR.
		if (FileTypeHelper.isCVS(resourceFile)) {
			resourceFile.delete();
			return isNeedRestart;
		}

		String relativePath = FilenameUtil.getRelativePath(contributionWorkingDir, resourceFile);

		while (relativePath.charAt(0) == '/') {
			relativePath = relativePath.substring(1);
		}

		// Reverses the webcontent mirror: "_web/css/a.css" becomes "/css/a.css", and the WAR file
		// under webCtxPath is removed together with the mirror. Neither removal affects the flag.
		if (relativePath.startsWith("_web/")) {
			relativePath = relativePath.substring(relativePath.indexOf('/'));

			removeFile(new File(warHomeDir, StringUtil.concat((StringUtil.isNullOrBlank(webCtxPath) ? "" : webCtxPath), "/", relativePath)), null, true);
			removeFile(resourceFile, null, true);
		} else if (relativePath.startsWith("META-INF/")) {
			isNeedRestart = removeFile(resourceFile, deployRecorder, isNeedRestart);

		} else if (FileTypeHelper.isEosFile(resourceFile.getName())) {
			isNeedRestart = removeFile(resourceFile, deployRecorder, isNeedRestart);

		} else {
			removeFile(resourceFile, null, true);
			isNeedRestart = removeFile(new File(warHomeDir, StringUtil.concat("WEB-INF/classes/", relativePath)), null, isNeedRestart);

		}

		return isNeedRestart;
	}

	/**
	 * 递归方式,部署文件到指定的目标目录
	 * 
	 * @param srcDir
	 *            源文件所在的目录
	 * @param targetDir
	 *            目标目录
	 * @param fileFilter
	 *            过滤文件器
	 * @param deployTrace
	 *            部署记录器
	 * @param isNeedRestart
	 *            是否需要重启
	 * @return
	 */
	public static boolean deployDir(File srcDir, File targetDir, FileFilter fileFilter, IDeployTraceRecorder deployTrace, boolean isNeedRestart) {
		// A missing source or a null argument leaves the flag untouched.
		if (srcDir == null || targetDir == null || !srcDir.exists()) {
			return isNeedRestart;
		}

		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}

		// Each file lands in the target under its parent's path relative to srcDir, e.g.
		// src/a/b.txt goes to target/a, so the subtree layout is kept.
		for (File afile : FileHelper.listFiles(srcDir, fileFilter)) {
			String relativePath = FilenameUtil.getRelativePath(srcDir, afile.getParentFile());
			isNeedRestart = deployFile(afile, new File(targetDir, relativePath), deployTrace, isNeedRestart);

		}

		return isNeedRestart;

	}

	/**
	 * Copies a single file into targetDir, creating targetDir if needed. With a recorder, an
	 * existing target is recorded as updated and a new one as added.
	 */
	public static boolean deployFile(File srcFile, File targetDir, IDeployTraceRecorder deployTrace, boolean isNeedRestart) {
		if (srcFile == null || targetDir == null || !srcFile.exists()) {
			return isNeedRestart;
		}

		if (excludesFiler.accept(srcFile)) {
			return isNeedRestart;
		}

		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}

		if (deployTrace != null) {
			File oldFile = new File(targetDir, srcFile.getName());
			if (oldFile.exists()) {
				// A target with the same modification time counts as unchanged and is neither
				// copied nor recorded. Without a recorder this check is skipped and the file is
				// always copied.
				if (oldFile.lastModified() == srcFile.lastModified()) {
					// 文件没有更新,不用复制
					return isNeedRestart;
				}
				deployTrace.updatedResource(oldFile);

			} else {

				deployTrace.addedResource(oldFile);
			}
		}

		FileHelper.copyFileToDir(srcFile.getAbsolutePath(), targetDir.getAbsolutePath(), true);

		// A restart is requested once it was already requested or the copied file is a web.xml,
		// .tld, .class or .jar, compared case-insensitively.
		return isNeedRestart || isNeddRestartResource(srcFile);

	}

	/**
	 * Returns false for a missing file, so callers must check before deleting.
	 */
	private static boolean isNeddRestartResource(File file) {
		if (file != null && file.exists()) {
			String fileName = file.getName().toLowerCase();
			return fileName.equals("web.xml") || fileName.endsWith(".tld") || fileName.endsWith(".class") || fileName.endsWith(".jar");
		}

		return false;
	}

	public static boolean removeFile(File delFile, IDeployTraceRecorder deployTrace, boolean isNeedRestart) {
		if (delFile == null || !delFile.exists()) {
			return isNeedRestart;
		}

		if (deployTrace != null) {
			deployTrace.removedResource(delFile);
		}
		// checked before the delete, since the check needs the file to exist
		boolean isRestartResource = isNeddRestartResource(delFile);
		deleteFile(delFile);

		return isNeedRestart || isRestartResource;
	}

	/**
	 * After deleting, parent directories that became empty are removed in turn, walking upward
	 * until a parent still has entries; e.g. removing x/y/Z.class removes y if it is now empty,
	 * then x likewise.
	 */
	private static void deleteFile(File delFile) {
		if (delFile == null) {
			return;
		}

		File parentFile = delFile.getParentFile();
		delFile.delete();

		if (parentFile.list().length == 0) {
			// 父目录下文件为空，删除父目录
			deleteFile(parentFile);
		}
	}

}
