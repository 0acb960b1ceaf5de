package com.peldelia.ext.runtime.resource;

import com.allavan.runtime.resource.ContributionMetaData;
import com.peldelia.runtime.resource.impl.registry.ContributionMetaDataRegistry;

import java.util.Map;

/**
 * Read access to the metadata of the loaded contributions, keyed by contribution path.
 */
public class ContributionMetaDataManager {

	public static Map<String, ContributionMetaData> getContributionMetaDatas() {
		return ContributionMetaDataRegistry.getInstance().getContributionMetaDatas();
	}

	public static ContributionMetaData[] getLoadedContributions() {
		// A fresh array on each call, in whatever order the registry map's values come.
		return getContributionMetaDatas().values().toArray(new ContributionMetaData[0]);
	}

	/**
	 * The key is the contribution path, as in getContributionMetaDatas.
	 */
	public static ContributionMetaData getContributionMetaByLocation(String contributionPath) {
		return ContributionMetaDataRegistry.getInstance().getContributionMetaData(contributionPath);
	}
}
