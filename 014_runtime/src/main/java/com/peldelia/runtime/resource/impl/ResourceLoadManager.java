/*
 * Turns changes in contribution directories into resource notifications. loadContribution scans
 * one directory and reports its added, updated and removed files. unloadContribution reports every
 * cached resource of a registered contribution as removed, then drops it from IResourceCache.
 * loadResources registers or unregisters individual files before reporting them. Each path ends in
 * ResourceNotify.notifyResource, with maps from contribution path to resource paths.
 */
package com.peldelia.runtime.resource.impl;

import com.allavan.runtime.resource.ContributionMetaData;
import com.peldelia.ext.runtime.resource.ResourceHelper;
import com.peldelia.runtime.resource.impl.monitor.ContributionDirScanImpl;
import com.peldelia.runtime.resource.impl.monitor.IContributionDirScan;
import com.peldelia.runtime.resource.impl.monitor.IResourceCache;
import com.peldelia.runtime.resource.impl.registry.ContributionMetaDataRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceLoadManager
{
  /**
   * 加载贡献包
   * 
   * @param contributionDir
   */
  public static void loadContribution(String contributionDir)
  {
    Map<String, List<String>> addedResource = new ConcurrentHashMap<String, List<String>>();
    Map<String, List<String>> updatedResource = new ConcurrentHashMap<String, List<String>>();
    Map<String, List<String>> removedResource = new ConcurrentHashMap<String, List<String>>();

    File contributionFile = new File(contributionDir);
    // 获取包含绝对路径的贡献包名称
    String contributionPath = ContributionHelper.getContributionKey(contributionDir);

    // This list stays null for a known contribution, so ResourceNotify receives no
    // contribution-level addition, only the resource changes.
    List<String> addedContribution = null;
    boolean isNew = ContributionHelper.isNewContribution(contributionPath);
    if (isNew)
    {
      addedContribution = new ArrayList<String>();
      addedContribution.add(contributionPath);
    }

    IContributionDirScan contributionScan = new ContributionDirScanImpl(contributionFile, true);
    // The three getters are read after scan(). Each non-empty list is stored under the
    // contribution path, so an unchanged directory notifies with empty maps.
    contributionScan.scan();

    if (contributionScan.getAddedResource().size() > 0)
    {
      addedResource.put(contributionPath, contributionScan.getAddedResource());
    }

    if (contributionScan.getUpdatedResource().size() > 0)
    {
      updatedResource.put(contributionPath, contributionScan.getUpdatedResource());
    }

    if (contributionScan.getRemovedResource().size() > 0)
    {
      removedResource.put(contributionPath, contributionScan.getRemovedResource());
    }

    ResourceNotify.notifyResource(addedContribution, null, addedResource, updatedResource,
        removedResource);
  }

  /**
   * 卸载贡献包
   * 
   * @param contributionDir
   */
  public static void unloadContribution(String contributionDir)
  {
    String contrPath = ContributionHelper.getContributionKey(contributionDir);
    Map<String, ContributionMetaData> contributions = ContributionMetaDataRegistry.getInstance()
        .getContributionMetaDatas();
    // An unregistered contribution is ignored and nothing is notified.
    if (contributions != null && contributions.containsKey(contrPath))
    { // 贡献包已注册
      Map<String, List<String>> removedResource = new ConcurrentHashMap<String, List<String>>();

      // Every cached resource of the contribution is reported as removed. Its keys are copied into
      // their own list before the cache entries are dropped below.
      Set<String> removed = IResourceCache.INSTANCE.getContributionResources(contrPath).keySet();
      List<String> urls = new ArrayList<String>();
      urls.addAll(removed);
      removedResource.put(contrPath, urls);

      List<String> removedContribution = new ArrayList<String>();
      removedContribution.add(contrPath);

      ResourceNotify.notifyResource(null, removedContribution, null, null, removedResource);

      // Cache entries are dropped only after notification, so the contribution and its resources
      // are still in IResourceCache while ResourceNotify runs.
      IResourceCache.INSTANCE.removeContribution(contrPath);
      IResourceCache.INSTANCE.removeContributionResource(contrPath);
    }
  }

  public static void loadResources(List<String> addedResource, List<String> updatedResource,
      List<String> removedResource)
  {
    if (addedResource != null)
    {
      for (String path : addedResource)
      {
        File resourceFile = new File(path);
        String contributionPath = ResourceHelper.getContributionDirPath(resourceFile);

        // File.lastModified returns 0 for a missing file, so such a path is still registered, with
        // timestamp 0.
        Long fileUpdateTime = new Long(resourceFile.lastModified());
        String resourcePath = resourceFile.getPath();

        IResourceCache.INSTANCE.registerContributionResource(contributionPath, resourcePath,
            fileUpdateTime);
      }
    }

    if (updatedResource != null)
    {
      // Updated files go through the same registration as added ones, with their current
      // modification time.
      for (String path : updatedResource)
      {
        File resourceFile = new File(path);
        String contributionPath = ResourceHelper.getContributionDirPath(resourceFile);

        Long fileUpdateTime = new Long(resourceFile.lastModified());
        String resourcePath = resourceFile.getPath();

        IResourceCache.INSTANCE.registerContributionResource(contributionPath, resourcePath,
            fileUpdateTime);
      }
    }
    if (removedResource != null)
    {
      for (String path : removedResource)
      {
        File resourceFile = new File(path);
        String contributionPath = ResourceHelper.getContributionDirPath(resourceFile);

        // Removal needs only the contribution path and resource path; the file itself need not
        // exist.
        IResourceCache.INSTANCE.removeContributionResource(contributionPath, resourceFile.getPath());
      }
    }

    // Grouping and notification come after the cache changes, so IResourceCache is already updated
    // when ResourceNotify runs.
    Map<String, List<String>> addedResourceMap = parseResourcePath(addedResource);
    Map<String, List<String>> updatedResourceMap = parseResourcePath(updatedResource);
    Map<String, List<String>> removedResourceMap = parseResourcePath(removedResource);

    ResourceNotify.notifyResource(null, null, addedResourceMap, updatedResourceMap,
        removedResourceMap);
  }

  /**
   * 按贡献包路径对资源分组
   * 
   * @param resources
   * @return Map<String, List<String>>
   */

  private static Map<String, List<String>> parseResourcePath(List<String> resources)
  {
    // Paths whose getContributionDirPath results agree share one list, kept in input order. A null
    // list gives an empty map, so notifyResource never receives null from here.
    Map<String, List<String>> resourceMap = new ConcurrentHashMap<String, List<String>>();
    if (resources == null)
    {
      return resourceMap;
    }

    for (String resource : resources)
    {
      File resourceFile = new File(resource);
      String contributionPath = ResourceHelper.getContributionDirPath(resourceFile);

      List<String> resourcePath = resourceMap.get(contributionPath);
      if (resourcePath == null)
      {
        resourcePath = new ArrayList<String>();
        resourceMap.put(contributionPath, resourcePath);
      }
      resourcePath.add(resourceFile.getPath());
    }
    return resourceMap;
  }
}
