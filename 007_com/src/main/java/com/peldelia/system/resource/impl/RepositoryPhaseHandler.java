/*
 * Keeps deployed modules in a repository folder: install runs on the admin server and copies each
 * module folder there, returning a RepositoryResourceDelta with the names and the admin server's
 * address. download runs on a managed server with that delta, copying each module from the
 * repository path when it exists on this host and otherwise fetching it from the admin server over
 * HTTP. unInstall deletes named module folders from the repository.
 */
package com.peldelia.system.resource.impl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.allavan.internal.system.deploy.ApplicationHelper;
import com.allavan.system.TargetEnv;
import com.allavan.system.resource.delta.IResourceDelta;
import com.allavan.system.resource.deploy.DeployResourceType;
import com.allavan.system.resource.phase.IDownloadPhaseHandler;
import com.allavan.system.resource.phase.IInstallPhaseHandler;
import com.allavan.system.resource.phase.IUnInstallPhaseHandler;
import com.allavan.system.utility.FileUtil;
import com.peldelia.ext.system.embedded.EmbeddedConfig;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

/**
 * The resource repository of the cluster deploy: the admin server keeps deployed modules under
 * &lt;serverHome&gt;/repository/modules; a managed server copies them from there, or downloads
 * them from the admin server when the folder is not on its host.
 */
public class RepositoryPhaseHandler implements IInstallPhaseHandler, IDownloadPhaseHandler, IUnInstallPhaseHandler {

	/**
	 * Resolved on every call from EmbeddedSystemCache, so a change of repository folder is picked
	 * up.
	 */
	private static File getRepository() {
		return new File(EmbeddedSystemCache.getInstance().getRepositoryDir("modules"));
	}

	public IResourceDelta install(String modulesParentDir, DeployResourceType type, TargetEnv[] targets) {
		List<String> names = new ArrayList<String>();
		// listFiles() gives null when the path is not a readable folder; then nothing is copied
		// and the delta lists no modules.
		File[] modules = new File(modulesParentDir).listFiles();
		try {
			if (modules != null) {
				for (File module : modules) {
					if (module.isDirectory()) {
						File target = new File(getRepository(), module.getName());
						// The old copy is removed first so files dropped from the module do not
						// remain in the repository.
						FileUtil.deleteFile(target);
						FileUtil.copyDirectory(module, target, null);
						// Only folders become modules; plain files in the parent folder are
						// skipped.
						names.add(module.getName());
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot put modules into the repository", e);
		}
		// The delta carries this server's own ip, HTTP port and app name, which managed servers
		// use as the download address.
		EmbeddedConfig config = EmbeddedSystemCache.getInstance().getEmbeddedConfig();
		return new RepositoryResourceDelta(getRepository().getAbsolutePath(), names.toArray(new String[names.size()]),
				config.getIp(), config.getHttpPort(), config.getAppName());
	}

	public void download(String tmpDir, IResourceDelta resourceDelta) {
		// Deltas of other types are left to other handlers and cause no action.
		if (!(resourceDelta instanceof RepositoryResourceDelta)) {
			return;
		}
		RepositoryResourceDelta delta = (RepositoryResourceDelta) resourceDelta;
		try {
			for (String name : delta.getModuleNames()) {
				File source = new File(delta.getRepositoryDir(), name);
				File target = new File(tmpDir, name);
				// The path is the admin server's; it exists here only when the repository is
				// reachable from this host.
				if (source.isDirectory()) {
					FileUtil.copyDirectory(source, target, null);
				} else {
					ApplicationHelper.download(delta.getAdminIp(), delta.getAdminHttpPort(), delta.getAdminAppName(),
							source.getPath(), null, null, target);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot download modules from the repository", e);
		}
	}

	public void unInstall(String[] moduleNames, TargetEnv[] targets) {
		for (String name : moduleNames) {
			File module = new File(getRepository(), name);
			// Only a name that is one path element below the repository is deleted; "a/b" has
			// parent repository/a and is skipped.
			if (module.getParentFile().equals(getRepository())) {
				FileUtil.deleteFile(module);
			}
		}
	}
}
