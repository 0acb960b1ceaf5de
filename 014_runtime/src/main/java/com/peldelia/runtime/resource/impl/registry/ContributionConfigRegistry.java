/*
 * Maps each contribution path to its parsed contribution configuration. There is one shared
 * instance, kept in a ConcurrentHashMap, so lookups need no locking.
 */
package com.peldelia.runtime.resource.impl.registry;

import com.allavan.infra.config.Configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each contribution's META-INF/contribution.eosinf, keyed by contribution path.
 */
public class ContributionConfigRegistry {

	private static final ContributionConfigRegistry INSTANCE = new ContributionConfigRegistry();

	private final Map<String, Configuration> configs = new ConcurrentHashMap<String, Configuration>();

	public static ContributionConfigRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * Null when nothing is registered for the path.
	 */
	public Configuration getContributionConfig(String contributionPath) {
		return configs.get(contributionPath);
	}

	/**
	 * Replaces any earlier config for the path; a null path or config makes ConcurrentHashMap
	 * throw NullPointerException.
	 */
	public void registerContributionConfig(String contributionPath, Configuration config) {
		configs.put(contributionPath, config);
	}

	public void removeContributionConfig(String contributionPath) {
		configs.remove(contributionPath);
	}
}
