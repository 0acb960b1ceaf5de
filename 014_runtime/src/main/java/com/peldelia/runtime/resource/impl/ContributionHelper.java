/*
 * Helpers for contribution bookkeeping: building keys, checking whether a resource or contribution
 * directory is already known to the resource cache or the metadata registry, and ordering
 * contributions by dependency. The ordering builds a name-keyed map of metadata and walks each
 * entry depth first through its required names, so dependencies come before dependents; it then
 * reorders the caller's paths to match. The walk records visited entries in the public static list
 * sortedContributionContexts, which each call to the public sortContributions resets.
 */
package com.peldelia.runtime.resource.impl;

import com.allavan.runtime.resource.ContributionMetaData;
import com.peldelia.ext.runtime.resource.ResourceHelper;
import com.peldelia.runtime.resource.impl.monitor.IResourceCache;
import com.peldelia.runtime.resource.impl.registry.ContributionMetaDataRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ContributionHelper {

	/**
	 * 获取对应的contribution的查询key(路径)
	 * @param fileDir
	 *            contribution的启动文件的所在目录
	 * @return contribution的查询key
	 */
	public static String getContributionKey(String fileDir) {
		// The File round trip normalizes separators and drops a trailing separator, so different
		// spellings of one directory give one key.
		String path = new File(fileDir).getPath();
		return path;
	}

	/**
	 * 监听的文件是否新的
	 * @param path
	 * @return
	 */
	public static boolean isNewResource(String path) {
		File resourceFile = new File(path);
		String contributionPath = ResourceHelper.getContributionDirPath(resourceFile);

		Map<String, Long> resources = IResourceCache.INSTANCE.getContributionResources(contributionPath);
		if (resources.containsKey(resourceFile.getPath())) {
			return false;
		}
		return true;
	}

	/**
	 * is a new contribution
	 * @param contributionDir
	 * @return
	 */
	public static boolean isNewContribution(String contributionDir) {
		Map<String, ContributionMetaData> metaDatas = ContributionMetaDataRegistry.getInstance().getContributionMetaDatas();
		if (!metaDatas.containsKey(contributionDir)) {
			return true;
		}
		return false;
	}
	
	
	
	public static List<String> sortContributions(List<String> contributions, List<ContributionMetaData> metaDatas) {
		// Clears the visited list left by any earlier call before the walk reuses it.
		sortedContributionContexts= new ArrayList<ContributionMetaData>();
		List<String> result = new ArrayList<String>();
		List<String> sortedContributions = sortContributions(metaDatas);
		List<IndexBean> sortedIndexs = new ArrayList<IndexBean>();
		// Keeps only the given paths that appear among the sorted locations, each tagged with its
		// position; a path with no metadata is dropped. For example, with sorted locations [a, b,
		// c] and input [c, a], the beans are (c,2) and (a,0), and sorting yields [a, c].
		for(String name : contributions)
		{
			for(int i=0;i < sortedContributions.size();i++)
			{
				if(sortedContributions.get(i).equals(name))
				{
					sortedIndexs.add(new IndexBean(name, i));
				}
			}
		}
		//排序
		Collections.sort(sortedIndexs,new IndexBeanCompare());
		for(IndexBean tmp:sortedIndexs)
		{
			result.add(tmp.getPath());
		}
		return result;
	}
	
	public static int[] sortInt(int [] data)
	{
		int [] result = new int[data.length];
		
		
		
		return result;
	}

	private static List<String> sortContributions(List<ContributionMetaData> metaDatas) {
		Map<String, ContributionMetaData> registry = new HashMap<String, ContributionMetaData>();

		for (ContributionMetaData metaData : metaDatas) {
			if (registry.get(metaData.getName()) != null) {
				// A duplicate name gets a random suffix so that both entries stay in the map. This
				// renames the caller's metadata object itself.
				metaData.setName(metaData.getName() + "." + UUID.randomUUID().toString());
			}
			registry.put(metaData.getName(), metaData);
		}

		LinkedList<String> sortedLocations = new LinkedList<String>();
		Iterator<String> itKey = registry.keySet().iterator();
		while (itKey.hasNext()) {
			sort(sortedLocations, registry, registry.get(itKey.next()));
		}

		return sortedLocations;
	}
	
	public static List<ContributionMetaData> sortedContributionContexts = new ArrayList<ContributionMetaData>();
	
	/**
	 * Marks the entry as visited before recursing, so cycles among required names stop, then
	 * appends its location after all of its requirements. A required name that is not in the map
	 * is ignored.
	 */
	private static void sort(LinkedList<String> sortedLocations, Map<String, ContributionMetaData> registry, ContributionMetaData entry) {

		sortedContributionContexts.add(entry);

		String[] requireds = entry.getRequired();
		if (requireds != null) {
			String contributionName;
			ContributionMetaData ctx;
			for (int i = 0; i < requireds.length; i++) {
				contributionName = requireds[i];
				if (contributionName != null && !"".equals(contributionName)) {
					ctx = registry.get(contributionName);
					if (ctx != null && !sortedContributionContexts.contains(ctx)) {
						sort(sortedLocations, registry, ctx);
					}
				}
			}
		}
		addLocation(sortedLocations, entry);
	}

	private static void addLocation(LinkedList<String> sortedLocations, ContributionMetaData ctx) {
		String filePath = ctx.getContributionLocation();
		// The contains check keeps each location only once, because the outer loop visits every
		// key again, including entries already reached as requirements.
		if (!sortedLocations.contains(filePath)) {
			sortedLocations.add(filePath);
		}
	}

}
