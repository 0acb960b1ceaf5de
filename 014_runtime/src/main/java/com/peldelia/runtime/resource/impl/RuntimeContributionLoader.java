package com.peldelia.runtime.resource.impl;

import com.peldelia.ext.runtime.resource.ResourceHelper;
import com.peldelia.ext.system.deploy.contribution.IContributionLoader;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Hands what a deploy changed (the hot update thread of the system service) to the runtime: new
 * and updated contributions, and the contributions of changed or removed files, are scanned and
 * loaded again; removed contributions are unloaded. RuntimeStartupListener registers it for the
 * application.
 */
public class RuntimeContributionLoader implements IContributionLoader {

	public void loadNewContributions(List<String> contributionFolders) {
		for (String folder : contributionFolders) {
			ResourceLoadManager.loadContribution(folder);
		}
	}

	public void loadUpdatedContributions(List<String> contributionFolders) {
		// An updated contribution is loaded again in full, the same as a new one.
		loadNewContributions(contributionFolders);
	}

	public void unloadContributions(List<String> contributionFolders) {
		for (String folder : contributionFolders) {
			ResourceLoadManager.unloadContribution(folder);
		}
	}

	public void loadResources(List<String> resourcePaths) {
		// A linked set, so each contribution is loaded once, in the order its first file appears.
		Set<String> contributions = new LinkedHashSet<String>();
		for (String path : resourcePaths) {
			String contribution = ResourceHelper.getContributionDirPath(new File(path));
			// Files outside every contribution are ignored.
			if (contribution != null) {
				contributions.add(contribution);
			}
		}
		for (String contribution : contributions) {
			ResourceLoadManager.loadContribution(contribution);
		}
	}

	public void unloadResources(List<String> resourcePaths) {
		// A removed file is handled by loading its contribution again, which rescans it.
		loadResources(resourcePaths);
	}
}
