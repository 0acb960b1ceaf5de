/*
 * Uninstalls named contributions from a managed server. For each non-blank name in the context's
 * uninstall list, it checks that the name stays inside both work/system and work/user, then has
 * InternalDeployHelper undeploy the system copy and the user copy in turn. The hot-update event
 * and the restart flag are stored in the context afterwards for the notify phase.
 */
package com.peldelia.system.resource.phase.handler;

import com.allavan.internal.system.deploy.mbean.BaseOprStatus;
import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;
import com.allavan.system.resource.deploy.base.AbstractPhaseHandler;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.system.embedded.EmbeddedConfig;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.system.impl.deploy.InternalDeployHelper;
import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;

import java.io.File;
import java.io.IOException;

/**
 * 从运行环境中卸载模块。
 */
public class ManagedServerUnInstallHandler extends AbstractPhaseHandler {

	public int handle(DeployContext context) {

		EmbeddedConfig config = EmbeddedSystemCache.getInstance().getEmbeddedConfig();
		Boolean isOnline = (Boolean) context.getProperty("IsOnline");// 是否在线发布
		// Unlike install, a missing IsOnline flag means offline here, so no hot-update event is
		// built.
		if (null == isOnline) {
			isOnline = false;// 默认为非在线发布
		}

		String warHomeDir = config.getWarDir();
		String serverHomeDir = config.getServerHome();
		Boolean isSystem = (Boolean) context.getProperty("IsSystem");// 是否系统资源

		if (null == isSystem) {
			isSystem = false;
		}

		String[] moduleNames = (String[]) context.getProperty(DeployConstants.UNINSTALL_MODULE_NAMES);
		// With no names, nothing is stored in the context and the status object is left untouched.
		if (moduleNames != null && moduleNames.length > 0) {
			HotUpdateEvent event = null;
			if (isOnline) {
				event = new HotUpdateEvent();
				event.setWarDir(warHomeDir);
			}
			boolean isNeedRestart = false;
			for (String conName : moduleNames) {
				if (conName == null || conName.trim().length() == 0)
					continue;

				File systemConDir = new File(StringUtil.concat(serverHomeDir, "/work/system/", conName));
				File userConDir = new File(StringUtil.concat(serverHomeDir, "/work/user/", conName));
				// Both paths are checked because each name is undeployed from both trees; one bad
				// name aborts the loop after earlier names were processed, and no event or status
				// is stored.
				if (!isWithin(new File(StringUtil.concat(serverHomeDir, "/work/system")), systemConDir)
						|| !isWithin(new File(StringUtil.concat(serverHomeDir, "/work/user")), userConDir)) {
					throw new IllegalArgumentException(StringUtil.concat("contribution name[", conName, "] is illegal."));
				}

				// The system copy goes first, then the user copy, each passed the flag so far; the
				// true and false arguments match the system and user directories.
				isNeedRestart = InternalDeployHelper.doUndeployOneContribution(event, warHomeDir, serverHomeDir, 
						systemConDir, true, isOnline, isNeedRestart);
				isNeedRestart = InternalDeployHelper.doUndeployOneContribution(event, warHomeDir, serverHomeDir, 
						userConDir, false, isOnline, isNeedRestart);
			}

			context.setProperty("HotUpdateEvent", event);

			// The status object must be present in the context; it is marked OK along with the
			// restart flag.
			BaseOprStatus ret = (BaseOprStatus) context.getProperty("AppOprStatusModel");
			ret.setOK(true);
			ret.setNeedRestartApp(isNeedRestart);
		}

		return DeployConstants.SUCCESS;
	}

	/**
	 * Uses the same canonical prefix check as the install handler; an IOException counts as
	 * outside.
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
