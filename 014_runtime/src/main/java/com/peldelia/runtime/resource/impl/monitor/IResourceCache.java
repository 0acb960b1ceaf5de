package com.peldelia.runtime.resource.impl.monitor;

import java.util.Map;
import java.util.Set;

/**
 * What the last scans found: the known contribution paths and, per contribution path, each
 * resource path with its last-modified time.
 */
public interface IResourceCache {

	/**
	 * The one cache the scans compare against; a separate instance would start empty and see
	 * nothing registered.
	 */
	IResourceCache INSTANCE = new ResourceCacheImpl();

	Set<String> getContributions();

	void registerContribution(String contributionPath);

	void removeContribution(String contributionPath);

	/** The resources of a contribution (path to time); empty, never null, for an unknown one. */
	Map<String, Long> getContributionResources(String contributionPath);

	void registerContributionResource(String contributionPath, String resourcePath, Long lastModified);

	/** Forgets all resources of a contribution. */
	void removeContributionResource(String contributionPath);

	/**
	 * Forgets a single resource and leaves the contribution's other resources in place.
	 */
	void removeContributionResource(String contributionPath, String resourcePath);

}
