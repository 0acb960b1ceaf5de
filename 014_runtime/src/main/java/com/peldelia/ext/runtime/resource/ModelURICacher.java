package com.peldelia.ext.runtime.resource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Metadata cached per contribution path and model URI; entries of changed contributions and
 * resources are dropped before each notification.
 */
public class ModelURICacher {

	/**
	 * Outer key is the contribution path; inner key is the URI relative to that contribution, as
	 * getResourceURI gives it.
	 */
	private static final Map<String, Map<String, Object>> cache = new ConcurrentHashMap<String, Map<String, Object>>();

	public static void put(String contributionPath, String uri, Object meta) {
		Map<String, Object> metas = cache.get(contributionPath);
		if (metas == null) {
			metas = new ConcurrentHashMap<String, Object>();
			cache.put(contributionPath, metas);
		}
		metas.put(uri, meta);
	}

	public static Object get(String contributionPath, String uri) {
		Map<String, Object> metas = cache.get(contributionPath);
		// Null when nothing is cached for the contribution or for the URI.
		return metas == null ? null : metas.get(uri);
	}

	public static void removeContributionMetas(List<String> addedContribution, List<String> removedContribution,
			Map<String, List<String>> addedResource, Map<String, List<String>> updatedResource,
			Map<String, List<String>> removedResource) {
		// An added or removed contribution drops every entry under its path.
		removeContributions(addedContribution);
		removeContributions(removedContribution);
		// Resource paths become URIs through getResourceURI, so entries must be put under that
		// same URI or they are never dropped.
		removeResources(addedResource);
		removeResources(updatedResource);
		removeResources(removedResource);
	}

	private static void removeContributions(List<String> contributions) {
		// A null list means no change of that kind.
		if (contributions != null) {
			for (String path : contributions) {
				cache.remove(path);
			}
		}
	}

	private static void removeResources(Map<String, List<String>> resources) {
		if (resources == null) {
			return;
		}
		for (Map.Entry<String, List<String>> entry : resources.entrySet()) {
			Map<String, Object> metas = cache.get(entry.getKey());
			if (metas != null) {
				for (String path : entry.getValue()) {
					metas.remove(ResourceHelper.getResourceURI(new java.io.File(path)));
				}
			}
		}
	}
}
