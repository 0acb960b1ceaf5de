/*
 * Caches loaded models and their resources in two maps keyed first by contribution path and then
 * by model URI. get maps a contribution name to a path under the user or system working directory.
 * getModel then looks in modelCache, falls back to resourceCache or ResourceHelper to load the
 * resource, and stores the result through put. put keeps both caches in step, while the remove
 * methods drop entries from one or all contributions. When a URI is found in more than one
 * contribution, the first match is returned and the clash is logged as an error rather than
 * thrown.
 */
package com.peldelia.runtime.resource.impl;

import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.runtime.resource.ResourceHelper;
import com.peldelia.ext.runtime.resource.model.IModel;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.pool.IModelPool;
import com.peldelia.runtime.resource.impl.proxy.ModelResourceProxyFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModelPoolImpl implements IModelPool
{

  /**
   * Maps a contribution key to a map from model URI to loaded model. put creates each inner map on
   * first use.
   */
  Map<String, Map<String, IModel>>         modelCache    = new ConcurrentHashMap<String, Map<String, IModel>>();

  /**
   * Uses the same keying as modelCache but holds resource descriptors, which can exist for URIs
   * not yet loaded as models (see put(IModelResource)).
   */
  Map<String, Map<String, IModelResource>> resourceCache = new ConcurrentHashMap<String, Map<String, IModelResource>>();

  private static Logger                    logger        = TraceLoggerFactory.getLogger(ModelPoolImpl.class);

  public <T> T getReference(Class<T> clazz, String modelURI)
  {
    return getReference(clazz, null, modelURI);
  }

  public <T> T getReference(Class<T> clazz, String contributionName, String modelURI)
  {
    // The proxy is made by ModelResourceProxyFactory from the class and names alone; this pool's
    // caches are not consulted here.
    return (T) ModelResourceProxyFactory.createProxy(clazz, contributionName, modelURI);
  }

  public <T> T get(Class<T> clazz, String modelURI)
  {
    return get(clazz, null, modelURI);
  }

  public <T> T get(Class<T> clazz, String contributionName, String modelURI)
  {
    // 如果指定贡献名，则先去用户工作目录/系统工作目录下查找,再去这两个路径下查找。
    if (contributionName != null)
    {
      // 去用户工作目录下查找
      File userPath = new File(ApplicationContext.getInstance().getApplicationUserWorkingPath(),
          contributionName);
      // The user working directory wins over the system one. If neither holds the contribution,
      // the unchanged name is passed on and getModel looks up and loads only under that name.
      if (userPath.exists())
      {
        // 以用户工作目录为准
        contributionName = userPath.getPath();
      }
      else
      {
        // 去系统工作目录下查找
        File usysPath = new File(ApplicationContext.getInstance().getApplicationSystemWorkingPath(),
            contributionName);
        if (usysPath.exists())
        {
          contributionName = usysPath.getPath();
        }
        else if (logger.isInfoEnabled())
        {
          logger.info("The resource '" + modelURI + "' on the contribution path '"
              + contributionName + "' not exist.");
        }
      }
    }
    return getModel(clazz, contributionName, modelURI);
  }

  /**
   * 在缓存中没找到资源时，调用本方法加载物理资源生成模型，然后放入缓存
   * 
   * @param clazz
   *          返回约束类型
   * @param contributionName
   *          贡献名或贡献路径，null时自动搜寻
   * @param modelURI
   *          模型的URI
   * @return 模型对象，未找到时返回null
   */
  public <T> T getModel(Class<T> clazz, String contributionName, String modelURI)
  {
    List<IModel> foundModel = new ArrayList<IModel>();

    if (contributionName != null)
    {// 贡献名已指定，只在该贡献内按uri查找
      Map<String, IModel> contributionModel = modelCache.get(contributionName);
      if (contributionModel != null)
      {
        IModel model = (IModel) contributionModel.get(modelURI);
        if (model != null)
        {
          foundModel.add(model);
        }
      }
    }
    else
    {// 贡献名未指定，需要遍历每个贡献内的资源
      // With no contribution given, every contribution holding the URI is collected so that a
      // duplicate can be reported below.
      Collection<Map<String, IModel>> col = modelCache.values();
      for (Map<String, IModel> contributionModel : col)
      {
        IModel model = (IModel) contributionModel.get(modelURI);
        if (model != null)
        {
          foundModel.add(model);
        }
      }
    }

    if (foundModel.size() == 0)
    {
      IModelResource resource = null;
      List<String> contributionPath = new ArrayList<String>();
      if (contributionName == null)
      {
        /*
         * 先检测唯一性
         */

        Set<String> contributionNames = resourceCache.keySet();
        // Only resources already registered in resourceCache are considered. A URI never put there
        // yields no candidate path, so nothing is loaded and null is returned.
        for (String name : contributionNames)
        {
          Map<String, IModelResource> resourceMap = resourceCache.get(name);
          if (resourceMap.containsKey(modelURI))
          {
            contributionPath.add(name);
          }
        }
      }
      else
      {
        contributionPath.add(contributionName);
      }

      if (contributionPath.size() > 0)
      {
        // Only the first candidate is loaded. With two candidates A and B, A's model is returned
        // and cached, and "A;B;" is logged if loading succeeds. Which one comes first depends on
        // ConcurrentHashMap iteration order, not registration order.
        contributionName = contributionPath.get(0);
        // 取贡献资源包含的模型资源对象，如果不存在，则新构造一个
        Map<String, IModelResource> contributionResource = resourceCache.get(contributionName);
        if (contributionResource != null)
        {
          resource = contributionResource.get(modelURI);
        }

        if (resource == null)
        {
          // No resource descriptor is cached for this URI, so ResourceHelper builds one from the
          // contribution name and URI.
          resource = ResourceHelper.getModelResource(contributionName, modelURI);
        }

        // 加载模型资源
        IModel model = ResourceHelper.loadResource(resource);

        if (model != null)
        {
          if (contributionPath.size() > 1 && logger.isErrorEnabled())
          {
            StringBuffer sb = new StringBuffer();
            for (String path : contributionPath)
            {
              sb.append(path).append(";");
            }
            outputDuplicateResourceException(modelURI, sb.toString());
          }
          foundModel.add(model);
          // put keys the model by ResourceHelper.getContributionDirPath of its resource, not by
          // contributionName.
          put(model);
        }
      }
    }

    if (foundModel.size() > 0)
    {
      // More than one entry can only come from the modelCache scan across contributions. A freshly
      // loaded model adds just one entry.
      if (foundModel.size() > 1 && logger.isErrorEnabled())
      {
        StringBuffer sb = new StringBuffer();
        for (IModel model : foundModel)
        {
          sb.append(model.getResource().getPath()).append(";");
        }
        outputDuplicateResourceException(modelURI, sb.toString());
      }
      // clazz.cast throws ClassCastException if the model is not of the requested type.
      return clazz.cast(foundModel.get(0));
    }
    else
    {
      return null;
    }
  }

  /**
   * 放入模型体
   * 
   * @param model
   */

  public void put(IModel model)
  {
    // Both caches are updated under the same key and URI, so a cached model also has its resource
    // registered.
    IModelResource resource = (IModelResource) model.getResource();
    String contributionDirName = ResourceHelper.getContributionDirPath(resource);
    String uri = resource.getURI();
    // 取贡献资源包含的模型对象，如果不存在，则新构造一个
    Map<String, IModel> contributionModel = modelCache.get(contributionDirName);
    if (contributionModel == null)
    {
      contributionModel = new ConcurrentHashMap<String, IModel>();
      modelCache.put(contributionDirName, contributionModel);
    }

    contributionModel.put(uri, model);

    // 取贡献资源包含的模型资源对象，如果不存在，则新构造一个
    Map<String, IModelResource> contributionResource = resourceCache.get(contributionDirName);
    if (contributionResource == null)
    {
      contributionResource = new ConcurrentHashMap<String, IModelResource>();
      resourceCache.put(contributionDirName, contributionResource);
    }

    contributionResource.put(uri, resource);
  }

  /**
   * 放入模型资源
   * 
   * @param resource
   */

  public void put(IModelResource resource)
  {
    // Registers only the resource and leaves modelCache untouched. getModel later finds the
    // resource through resourceCache and loads the model on demand.
    String contributionDirName = ResourceHelper.getContributionDirPath(resource);
    String uri = resource.getURI();

    // 取贡献资源包含的模型资源对象，如果不存在，则新构造一个
    Map<String, IModelResource> contributionResource = resourceCache.get(contributionDirName);
    if (contributionResource == null)
    {
      contributionResource = new ConcurrentHashMap<String, IModelResource>();
      resourceCache.put(contributionDirName, contributionResource);
    }

    contributionResource.put(uri, resource);
  }

  /**
   * 移除模型体，所有贡献内的指定uri模型都要删除
   * 
   * @param modelURI
   *          模型的URI
   * @return 被移除的模型体
   */

  public IModel[] remove(String modelURI)
  {
    // Unlike remove(String, String), this leaves emptied inner maps in both caches. The result is
    // an empty array when no contribution held the URI.
    List<IModel> modelList = new ArrayList<IModel>();
    Collection<Map<String, IModel>> colModel = modelCache.values();
    for (Map<String, IModel> contributionModel : colModel)
    {
      IModel model = contributionModel.remove(modelURI);
      if (model != null)
      {
        modelList.add(model);
      }
    }

    Collection<Map<String, IModelResource>> colResource = resourceCache.values();
    for (Map<String, IModelResource> contributionModel : colResource)
    {
      contributionModel.remove(modelURI);
    }

    return (IModel[]) modelList.toArray(new IModel[0]);
  }

  /**
   * 移除模型体，指定贡献包内的模型才删除
   * 
   * @param contributionName
   *          贡献名
   * @param modelURI
   *          模型的URI
   * @return 被移除的模型体
   */

  public IModel remove(String contributionName, String modelURI)
  {
    IModel model = null;
    Map<String, IModel> contributionModel = modelCache.get(contributionName);
    if (contributionModel != null)
    {
      model = contributionModel.remove(modelURI);
      // Emptied inner maps are dropped, so the contribution key disappears from the caches and
      // from getModels and getModelResource.
      if (contributionModel.size() == 0)
      {
        modelCache.remove(contributionName);
      }
    }

    Map<String, IModelResource> contributionResource = resourceCache.get(contributionName);
    if (contributionResource != null)
    {
      contributionResource.remove(modelURI);
      if (contributionResource.size() == 0)
      {
        resourceCache.remove(contributionName);
      }
    }

    return model;
  }

  /**
   * 移除模型体，资源所在贡献包内的模型才删除
   * 
   * @param resource
   *          模型资源
   * @return 被移除的模型体
   */

  public IModel remove(IModelResource resource)
  {
    // The key is derived the same way as in put, so the resource is removed from the contribution
    // it was stored under.
    String contributionDirName = ResourceHelper.getContributionDirPath(resource);
    String uri = resource.getURI();
    return remove(contributionDirName, uri);
  }

  /**
   * This method and getModels return the live cache maps rather than copies, so callers see later
   * changes and their writes alter the pool.
   */
  public Map<String, Map<String, IModelResource>> getModelResource()
  {
    return resourceCache;
  }

  public Map<String, Map<String, IModel>> getModels()
  {
    return this.modelCache;
  }

  public void clear()
  {
    modelCache.clear();
    resourceCache.clear();
  }

  /**
   * 封装输出运行时同名资源校验异常信息。
   * 
   * @param modelURI
   *          模型URI。
   * @param paths
   *          模型资源路径。
   */
  private void outputDuplicateResourceException(String modelURI, String paths)
  {
    // The duplicate is only logged. The exception carries the message code plus the URI and the
    // ';'-joined paths as arguments, and getModel still returns its first match.
    RuntimeException exception = new EOSRuntimeException("17001002",
        new String[] { modelURI, paths });
    logger.error(exception);
  }
}
