/*
 * Works out the real paths of the web module and of its enclosing archive, and an application
 * name, once at construction from a servlet context and the current server type, then exposes them
 * through getters. On WebLogic, when the context gives no real path, it falls back to the URL path
 * of the root resource and looks two directories up. Otherwise the parent of the web module path
 * is taken as the archive path, except on Tomcat, where it is cleared.
 */
package com.peldelia.runtime.core.impl;

import com.allavan.internal.system.IServerTypeAware;
import com.allavan.internal.system.ServerTypeAwareManager;
import com.allavan.system.utility.StringUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletContext;

import org.apache.commons.io.FilenameUtils;

public class PathUtil {

	private String earRealPath = null;

	private String appName = null;

	private String warRealPath = null;

	private String webContextPath = null;

	/**
	 * Construct.
	 * @param context
	 */
	public PathUtil(ServletContext context) {
		IServerTypeAware serverTypeAware = ServerTypeAwareManager.getCurrentServerTypeAware();
		String serverType = serverTypeAware.getServerType();

		webContextPath = context.getServletContextName();
		warRealPath = context.getRealPath("/");

		if (StringUtil.isNullOrBlank(warRealPath) && serverType.equalsIgnoreCase("weblogic")) {
			URL url;
			try {
				url = context.getResource("/");
				warRealPath = url.getPath();
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

			if (warRealPath != null) {
				File file = new File(warRealPath);

				if (file.exists()) {
					// Takes the directory two levels above the web root as the application name,
					// then scans its children for a sibling of the web root's parent directory.
					appName = file.getParentFile().getParentFile().getName();
					String warParentDirName = file.getParentFile().getName();
					File[] appnameDirChilds = file.getParentFile().getParentFile().listFiles();
					for (File appdir : appnameDirChilds) {
						// 过滤掉相同的dir,仅找到另外一个dir即可
						if (!appdir.getName().equals(warParentDirName)) {
							earRealPath = appdir.getAbsolutePath();
							break;
						}
					}
				}
			}
		}
		else if (warRealPath != null) {
			File warFile = new File(warRealPath);
			earRealPath = warFile.getParent();
			String warName = warFile.getName();

			if (warName.endsWith(".war")) {
				// For example, a real path ending in shop.war gives the name shop, while a plain
				// directory name is used as it is.
				appName = warName.substring(0, warName.lastIndexOf(".war"));
			}
			else {
				appName = warName;
			}

			// tomcat下没有ear路径
			if (serverType.equalsIgnoreCase("tomcat")) {
				earRealPath = null;
			}
		}
		
		// Normalizing runs after both branches, and FilenameUtils.normalize returns null for null
		// input, so a missing path stays null.
		warRealPath = FilenameUtils.normalize(warRealPath);
	}

	public String getEarRealPath() {
		return earRealPath;
	}

	public String getWarRealPath() {
		return warRealPath;
	}

	public String getWebContextPath() {
		return webContextPath;
	}

	public String getAppName() {
		return appName;
	}

}
