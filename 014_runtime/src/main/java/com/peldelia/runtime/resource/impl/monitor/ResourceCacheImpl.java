/*
 * Holds, in memory, the contribution paths the scans know and, for each one, a map from resource
 * path to last-modified time. Both structures are concurrent collections. The methods read and
 * write them directly, and they ignore a null contribution path.
 */
package com.peldelia.runtime.resource.impl.monitor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ResourceCacheImpl implements IResourceCache {

	private final Set<String> contributions = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	private final Map<String, Map<String, Long>> resources = new ConcurrentHashMap<String, Map<String, Long>>();

	/**
	 * This is the live set; ApplicationDirScanImpl copies it before changing anything.
	 */
	public Set<String> getContributions() {
		return contributions;
	}

	public void registerContribution(String contributionPath) {
		contributions.add(contributionPath);
	}

	public void removeContribution(String contributionPath) {
		contributions.remove(contributionPath);
	}

	public Map<String, Long> getContributionResources(String contributionPath) {
		Map<String, Long> map = contributionPath == null ? null : resources.get(contributionPath);
		// For an unknown or null path this is a new empty map that is not stored, so writes to it
		// never reach the cache.
		return map == null ? new HashMap<String, Long>() : map;
	}

	public void registerContributionResource(String contributionPath, String resourcePath, Long lastModified) {
		// Ignoring null here also avoids the exception ConcurrentHashMap would throw for a null
		// key.
		if (contributionPath == null) {
			return;
		}
		Map<String, Long> map = resources.get(contributionPath);
		if (map == null) {
			map = new ConcurrentHashMap<String, Long>();
			resources.put(contributionPath, map);
		}
		map.put(resourcePath, lastModified);
	}

	/**
	 * Removes only the resource map; the contribution's entry in the contribution set stays until
	 * removeContribution is called.
	 */
	public void removeContributionResource(String contributionPath) {
		if (contributionPath != null) {
			resources.remove(contributionPath);
		}
	}

	public void removeContributionResource(String contributionPath, String resourcePath) {
		Map<String, Long> map = contributionPath == null ? null : resources.get(contributionPath);
		if (map != null) {
			map.remove(resourcePath);
		}
	}
}
