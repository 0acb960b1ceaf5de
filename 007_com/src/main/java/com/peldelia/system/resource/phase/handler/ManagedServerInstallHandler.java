/*
 * Installs the modules unpacked in a managed server's temporary directory. handle pulls that
 * directory and the resource type from the deploy context, install walks each subdirectory, and
 * deployContribution reads a module's manifest, checks that its name keeps its work directory
 * under serverHome/work/system or work/user, then deploys each of its files through
 * InternalDeployHelper. A hot-update event is built only for online deploys and is left in the
 * context under "HotUpdateEvent" for the notify phase. The restart flag is written into the
 * context's AppOprStatusModel, and the temporary directory is removed in a finally block.
 */
package com.peldelia.system.resource.phase.handler;

import com.allavan.internal.system.deploy.ContributionModel;
import com.allavan.internal.system.deploy.mbean.AppOprStatusModel;
import com.allavan.system.ServerContext;
import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;
import com.allavan.system.resource.deploy.DeployResourceType;
import com.allavan.system.resource.deploy.base.AbstractPhaseHandler;
import com.allavan.system.utility.FileUtil;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.system.embedded.EmbeddedConfig;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.system.impl.deploy.InternalApplicationHelper;
import com.peldelia.system.impl.deploy.InternalDeployHelper;
import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;
import com.peldelia.system.impl.deploy.record.ContributionDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.ContributionFileDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.IDeployTraceRecorder;
import com.peldelia.system.impl.deploy.record.OtherResourceDeployTraceRecorder;
import com.peldelia.system.impl.helper.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.jar.Manifest;

@SuppressWarnings("unchecked")
public class ManagedServerInstallHandler extends AbstractPhaseHandler {

	/**
	 * Reads the temporary directory and resource type from the context and reports success once
	 * install returns; install rethrows its failures after printing them.
	 */
	public int handle(DeployContext context) {
		File ecdDir = (File) context.getProperty(DeployConstants.MANAGED_SERVER_TMP_DIR);
		DeployResourceType deployResourceType = (DeployResourceType) context.getProperty(DeployConstants.DEPLOY_RESOURCE_TYPE);
		install(ecdDir, deployResourceType, context);
		return DeployConstants.SUCCESS;
	}

	private void install(File ecdDir, DeployResourceType deployResourceType, DeployContext context) {
		String externalConfigDir = ServerContext.getInstance().getExternalConfigDir();
		EmbeddedConfig config = EmbeddedSystemCache.getInstance().getEmbeddedConfig();
		// When an external config dir is set, it is narrowed to <dir>/<appName>/config, which must
		// exist; this check runs before the try, so failing it leaves the temporary directory in
		// place.
		if(StringUtil.isNotNullAndBlank(externalConfigDir)){
			File externalAppConfigDir = new File(externalConfigDir, config.getAppName()+"/config");
			if(!externalAppConfigDir.exists()){
				throw new IllegalArgumentException(StringUtil.concat("path[", externalAppConfigDir, "] is not exist."));
			}
			externalConfigDir = externalAppConfigDir.getAbsolutePath();
		}

		try {
			Boolean isOnline = (Boolean) context.getProperty("IsOnline");// 是否在线发布
			// A missing IsOnline flag means online here, so a hot-update event is created.
			if (null == isOnline) {
				isOnline = true;// 默认为在线发布
			}

			String warHomeDir = config.getWarDir();
			String serverHomeDir = config.getServerHome();
			Boolean isSystem = (Boolean) context.getProperty("IsSystem");// 是否系统资源

			// A missing IsSystem flag selects the work/user tree.
			if (null == isSystem) {
				isSystem = false;
			}

			boolean isNeedRestart = false;

			// The event stays null for offline deploys, and that null is what gets stored under
			// HotUpdateEvent, so the notify phase queues nothing.
			HotUpdateEvent event = null;
			if (isOnline) {
				event = new HotUpdateEvent();
				event.setWarDir(warHomeDir);
			}

			// iterates
			File[] moduleDirs = ecdDir.listFiles();
			// listFiles gives null when the path is not a readable directory; then nothing is
			// deployed, but the event and a false restart flag are still stored.
			if (null != moduleDirs) {
				for (File moduleDir : moduleDirs) {
					if (!moduleDir.isFile()) {// 仅处理目录，文件跳过
						// The running flag is passed in and ORed with the result, so it stays true
						// once any module needs a restart; for example, modules returning false,
						// true, false give true.
						boolean tmpNeedStart = deployContribution(deployResourceType, event, warHomeDir,
								externalConfigDir, serverHomeDir, moduleDir, isSystem, isOnline, true, isNeedRestart);
						isNeedRestart = isNeedRestart || tmpNeedStart;
					}
				}
			}

			context.setProperty("HotUpdateEvent", event);

			// Assumes the caller put an AppOprStatusModel in the context; a missing one throws
			// here, is printed and rethrown.
			AppOprStatusModel ret = (AppOprStatusModel) context.getProperty("AppOprStatusModel");
			ret.setNeedRestartApp(isNeedRestart);// 是否需要重启
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(StringUtil.concat("deploy from path[", ecdDir, "] failed."), e);
		} finally {
			// The temporary dir is deleted whether or not every module deployed.
			FileUtil.deleteFile(ecdDir);// 发布后删除临时目录
		}
	}

	/**
	 * Deploys one module directory and returns the restart flag threaded through its files: it
	 * starts from the caller's value, and each deployOneContribution call receives and returns it.
	 */
	private boolean deployContribution(final DeployResourceType deployResourceType,
			final HotUpdateEvent event,
			final String warHomeDir, 
			final String externalConfigDir, 
			final String serverHomeDir, 
			final File moduleDir,
			final Boolean isSystem, final Boolean isOnline,
			final boolean needStart,
			boolean isNeedRestart) {
		try {
			File manifestFile = new File(moduleDir, "META-INF/MANIFEST.MF");

			// A module without META-INF/MANIFEST.MF is rejected; install wraps the exception with
			// the temporary path.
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

			/***
			 * 在work目录中以模块名建立对应的目录
			 */
			// /work/user/contribution/
			File contributionWorkingDir = new File(StringUtil.concat(serverHomeDir, "/work/",
					isSystem ? "system/" : "user/", con.getName()));
			File contributionBaseDir = new File(StringUtil.concat(serverHomeDir, "/work/",
					isSystem ? "system" : "user"));
			// A name such as ../system/x canonicalizes outside the base and is rejected before any
			// directory is created.
			if (!isWithin(contributionBaseDir, contributionWorkingDir)) {
				throw new IllegalArgumentException(StringUtil.concat("path[", moduleDir, "] is illegal resource, because contribution name[", con.getName(), "] is illegal."));
			}

			IDeployTraceRecorder deployRecorder = null;
			// ECD and JAR add or replace a whole contribution: the working dir is recorded as
			// updated if it exists, otherwise as added and then created; files are then recorded
			// with an OtherResourceDeployTraceRecorder that is online only when an event exists.
			if (deployResourceType.equals(DeployResourceType.ECD) || deployResourceType.equals(DeployResourceType.JAR)) { // 是向资源库里增加资源
				deployRecorder = new ContributionDeployTraceRecorder(isOnline, event);
				if (contributionWorkingDir.exists()) {
					deployRecorder.updatedResource(contributionWorkingDir);
				} else {
					deployRecorder.addedResource(contributionWorkingDir);
					contributionWorkingDir.mkdirs();
				}
				deployRecorder = new OtherResourceDeployTraceRecorder(event != null, event);
			} else {
				// Other resource types only add files to an existing contribution, so its working
				// dir must already be present.
				if (!contributionWorkingDir.exists()) {
					throw new IllegalArgumentException(StringUtil.concat("path[", moduleDir, "] is illegal resource, because contribution[", con.getName(), "] is not exist."));
				}
				deployRecorder = new ContributionFileDeployTraceRecorder(isOnline, event);
			}
			List<File> resourceFileList = null;
			resourceFileList = FileHelper.listFiles(moduleDir, null);

			// Each file is deployed against the contribution's working dir and web context path.
			for (final File resourceFile : resourceFileList) {
				isNeedRestart = InternalDeployHelper.deployOneContributionFile(warHomeDir, 
						moduleDir, resourceFile,
						contributionWorkingDir,
						con.getWebCtxPath(), deployRecorder, isNeedRestart);
			}
			return isNeedRestart;
		}finally{

		}

	}

	/**
	 * Compares canonical paths, so . and .. segments are resolved, and appends a trailing
	 * separator so base /a/work/user does not match /a/work/username; an empty name yields the
	 * base itself, which fails, and an IOException counts as outside.
	 */
	private static boolean isWithin(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
