/*
 * Maps each loaded contribution's path to its metadata, in one shared instance. The map is a
 * ConcurrentHashMap, and the getter returns it directly.
 */
package com.peldelia.runtime.resource.impl.registry;

import com.allavan.runtime.resource.ContributionMetaData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The metadata of the loaded contributions, keyed by contribution path.
 */
public class ContributionMetaDataRegistry {

	private static final ContributionMetaDataRegistry INSTANCE = new ContributionMetaDataRegistry();

	private final Map<String, ContributionMetaData> metaDatas = new ConcurrentHashMap<String, ContributionMetaData>();

	public static ContributionMetaDataRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * The live map; changes made through it change the registry.
	 */
	public Map<String, ContributionMetaData> getContributionMetaDatas() {
		return metaDatas;
	}

	public ContributionMetaData getContributionMetaData(String contributionPath) {
		// The null check is needed because ConcurrentHashMap.get throws on a null key.
		return contributionPath == null ? null : metaDatas.get(contributionPath);
	}

	public void registerContributionMetaData(String contributionPath, ContributionMetaData metaData) {
		// Registering again for the same path replaces the earlier metadata.
		metaDatas.put(contributionPath, metaData);
	}

	public void removeContributionMetaData(String contributionPath) {
		metaDatas.remove(contributionPath);
	}
}
