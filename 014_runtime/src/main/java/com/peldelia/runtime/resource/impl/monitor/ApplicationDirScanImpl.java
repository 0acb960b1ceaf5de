/*
 * Builds the set of contribution directories from three places: the system working directory, the
 * user working directory, and the linked directories. It runs a ContributionDirScanImpl for every
 * contribution found, which also updates IResourceCache. It then treats cached contributions that
 * were not found as removed. The results are kept in lists and maps that the getters return
 * unchanged. scan must run before the getters, and a second scan on the same instance adds to the
 * earlier results.
 */
package com.peldelia.runtime.resource.impl.monitor;

import com.peldelia.runtime.resource.impl.ContributionHelper;
import com.peldelia.runtime.resource.impl.LinkResourceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the contributions (sub-directories holding META-INF/MANIFEST.MF) of the system and user
 * working directories and of the linked directories (work/*.link), and diffs them and their files
 * against IResourceCache.
 */
public class ApplicationDirScanImpl implements IApplicationDirScan {

	private final File sysDir;

	private final File userDir;

	/**
	 * Not used here; it is only passed on to each ContributionDirScanImpl.
	 */
	private final boolean isFirst;

	private final List<String> addedContribution = new ArrayList<String>();

	private final List<String> removedContribution = new ArrayList<String>();

	/**
	 * Only contributions with at least one resource in a given category get an entry, because put
	 * skips empty lists.
	 */
	private final Map<String, List<String>> addedResource = new ConcurrentHashMap<String, List<String>>();

	private final Map<String, List<String>> updatedResource = new ConcurrentHashMap<String, List<String>>();

	private final Map<String, List<String>> removedResource = new ConcurrentHashMap<String, List<String>>();

	public ApplicationDirScanImpl(File sysDir, File userDir, boolean isFirst) {
		this.sysDir = sysDir;
		this.userDir = userDir;
		this.isFirst = isFirst;
	}

	public void scan() {
		// Keeps the discovery order (system, user, linked), and a contribution reached twice is
		// counted once.
		Set<String> found = new LinkedHashSet<String>();
		addContributions(sysDir, found);
		addContributions(userDir, found);
		// A linked directory is either a contribution itself or a parent whose child directories
		// are contributions.
		for (File linked : LinkResourceHelper.getLinkedDirs()) {
			if (isContribution(linked)) {
				found.add(ContributionHelper.getContributionKey(linked.getPath()));
			} else {
				addContributions(linked, found);
			}
		}
		IResourceCache cache = IResourceCache.INSTANCE;
		// A copy, so the removals below do not change the cache's own set. Whatever is left in the
		// copy after the loop was not found on disk.
		Set<String> known = new HashSet<String>(cache.getContributions());
		for (String path : found) {
			// remove returns false for a path the cache did not hold, which makes that path a new
			// contribution.
			if (!known.remove(path)) {
				addedContribution.add(path);
			}
			// Every found contribution is rescanned, known or not, so file changes inside it are
			// also picked up.
			IContributionDirScan scan = new ContributionDirScanImpl(new File(path), isFirst);
			scan.scan();
			put(addedResource, path, scan.getAddedResource());
			put(updatedResource, path, scan.getUpdatedResource());
			put(removedResource, path, scan.getRemovedResource());
		}
		// What is known but no longer found was removed, with all its resources.
		for (String path : known) {
			removedContribution.add(path);
			// The resource list is read from the cache before the cache entries are cleared; in
			// the other order the list would be empty.
			put(removedResource, path, new ArrayList<String>(cache.getContributionResources(path).keySet()));
			cache.removeContributionResource(path);
			cache.removeContribution(path);
		}
	}

	private static void put(Map<String, List<String>> map, String key, List<String> list) {
		if (list.size() > 0) {
			map.put(key, list);
		}
	}

	private static boolean isContribution(File dir) {
		return new File(dir, "META-INF/MANIFEST.MF").isFile();
	}

	private static void addContributions(File dir, Set<String> found) {
		// A null directory, or one that cannot be listed, adds nothing.
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory() && isContribution(child)) {
					found.add(ContributionHelper.getContributionKey(child.getPath()));
				}
			}
		}
	}

	public List<String> getAddedContribution() {
		return addedContribution;
	}

	public List<String> getRemovedContribution() {
		return removedContribution;
	}

	public Map<String, List<String>> getAddedResource() {
		return addedResource;
	}

	public Map<String, List<String>> getUpdatedResource() {
		return updatedResource;
	}

	public Map<String, List<String>> getRemovedResource() {
		return removedResource;
	}
}
