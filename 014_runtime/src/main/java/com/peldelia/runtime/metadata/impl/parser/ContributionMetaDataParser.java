/*
 * Adapts the contribution metadata held by ContributionMetaDataManager into the extension-level
 * ContributionMetaData type, one object per registered contribution. It reports application scope
 * and the contribution resource type, and MetaDataParserHelper uses that type as the lookup key
 * for parsers. Only the no-argument parse is supported; parsing a single contribution path throws
 * UnsupportedOperationException.
 */
package com.peldelia.runtime.metadata.impl.parser;

import com.peldelia.ext.runtime.metadata.ContributionMetaData;
import com.peldelia.ext.runtime.metadata.IMetaDataParser;
import com.peldelia.ext.runtime.resource.ContributionMetaDataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContributionMetaDataParser implements IMetaDataParser<ContributionMetaData> {
	public ResourceScope getResourceScope() {
		return ResourceScope.application;
	}

	public ResourceType getResourceType() {
		return ResourceType.contribution;
	}

	public ContributionMetaData[] parse() {
		List<com.allavan.runtime.resource.ContributionMetaData> contributions = getAllContributionMetaDatas();

		ContributionMetaData metaData;
		// The array is sized from the snapshot list, so an empty manager yields an empty array
		// rather than null. The order follows the iteration order of the map's values.
		ContributionMetaData[] metaDatas = new ContributionMetaData[contributions.size()];
		for (int i = 0; i < contributions.size(); i++) {
			metaData = new ContributionMetaData();

			metaData.setName(contributions.get(i).getName());
			metaData.setLocation(contributions.get(i).getContributionLocation());
			metaData.setDisplayName(contributions.get(i).getLabel());
			metaData.setVersion(contributions.get(i).getVersion());
			metaData.setWebContext(contributions.get(i).getWebCtxPath());
			metaData.setRequiredContributionNames(contributions.get(i).getRequired());

			metaDatas[i] = metaData;
		}
		return metaDatas;
	}

	public ContributionMetaData[] parseContribution(String contributionPath) {
		throw new UnsupportedOperationException();
	}

	private static List<com.allavan.runtime.resource.ContributionMetaData> getAllContributionMetaDatas() {
		// Copies the map values into a new list so that parse can read them by index.
		List<com.allavan.runtime.resource.ContributionMetaData> result = new ArrayList<com.allavan.runtime.resource.ContributionMetaData>();
		Map<String, com.allavan.runtime.resource.ContributionMetaData> maps = ContributionMetaDataManager.getContributionMetaDatas();

		Iterator<com.allavan.runtime.resource.ContributionMetaData> it = maps.values().iterator();
		while (it.hasNext()) {
			result.add(it.next());
		}

		return result;
	}
}
