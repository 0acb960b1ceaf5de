/*
 * Pushes one batch of contribution and resource changes to listeners and model loaders in a fixed
 * sequence. notifyResource is the only entry point. It builds a change event, fires the start
 * notification and evicts cached metadata. It then loads added contributions, hands added and
 * updated resources to the loaders matching their suffix, unloads removed contributions, fires
 * load-finish, calls the resource load listeners and fires the end notification. Only after that
 * does it hand removed resources to loaders and drop registry entries for removed contributions.
 * All shared state lives in external singleton registries; the class itself holds only a logger.
 */
package com.peldelia.runtime.resource.impl;

import com.allavan.infra.config.Configuration;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.runtime.resource.ContributionMetaData;
import com.allavan.runtime.resource.IContributionListener;
import com.allavan.runtime.resource.ResourceNotifyManager;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.XmlUtil;
import com.peldelia.ext.runtime.resource.ContributionMetaDataManager;
import com.peldelia.ext.runtime.resource.IResourceLoadListener;
import com.peldelia.ext.runtime.resource.ModelURICacher;
import com.peldelia.ext.runtime.resource.ResourceHelper;
import com.peldelia.ext.runtime.resource.ResourceLoadEvent;
import com.peldelia.ext.runtime.resource.ResourceLoaderListenerRegistry;
import com.peldelia.ext.runtime.resource.loader.IModelLoader;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.model.IResourceCollection;
import com.peldelia.runtime.resource.impl.loader.ContributionMetaDataLoader;
import com.peldelia.runtime.resource.impl.model.ResourceCollectionImpl;
import com.peldelia.runtime.resource.impl.registry.ContributionConfigRegistry;
import com.peldelia.runtime.resource.impl.registry.ContributionListenerRegistry;
import com.peldelia.runtime.resource.impl.registry.ContributionMetaDataRegistry;
import com.peldelia.runtime.resource.impl.registry.ModelLoaderRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 触发资源加载事件
 * 
 */
public class ResourceNotify {

	private static Logger logger = TraceLoggerFactory.getLogger(ResourceNotify.class);

	/**
	 * 触发资源加载事件
	 * 
	 * @param addedContribution 新增的构件集合
	 * @param removedContribution 移除的构件集合
	 * @param addedResource 新增的资源
	 * @param updatedResource 更新的资源
	 * @param removedResource 移除的资源
	 */
	public static void notifyResource(List<String> addedContribution, List<String> removedContribution, Map<String,List<String>> addedResource, Map<String,List<String>> updatedResource, Map<String,List<String>> removedResource) {
		// Nothing happens when every argument is null or empty. A single non-empty argument is
		// enough to run the whole sequence, and the other arguments are passed along as they are,
		// null or empty.
		if (	(addedContribution != null && addedContribution.size()>0) ||
				(removedContribution != null && removedContribution.size()>0) ||
				(addedResource != null && addedResource.size()>0) ||
				(removedResource != null && removedResource.size()>0) ||
				(updatedResource != null && updatedResource.size()>0)) {

			//构造资源变更事件
			DefaultResourceNotifyEvent resourceNotifyEvent = new DefaultResourceNotifyEvent();
			resourceNotifyEvent.setAddedContribution(addedContribution);
			resourceNotifyEvent.setRemovedContribution(removedContribution);
			resourceNotifyEvent.setAddedResource(addedResource);
			resourceNotifyEvent.setUpdatedResource(updatedResource);
			resourceNotifyEvent.setRemovedResource(removedResource);

			//触发资源变更开始事件
			ResourceNotifyManager.getInstance().fireStartNotifyListener(resourceNotifyEvent);

			//清除被修改构件、资源的加载到缓存中的元数据
			ModelURICacher.removeContributionMetas(addedContribution, removedContribution, addedResource, updatedResource, removedResource);

			//触发构件加载事件
			contributionNofity(addedContribution, null);

			//触发资源加载事件
			resourceNotify(addedResource, updatedResource, null);

			//触发构件卸载事件
			contributionNofity(null, removedContribution);

			//触发构件加载完成事件
			contributionLoadFinishNofity(addedContribution);

			//触发资源加载监听器
			List<IResourceLoadListener> listeners = ResourceLoaderListenerRegistry.getInstance().getResourceLoaderListeners();
			// Resource load listeners run after load-finish but before the end notification. They
			// get all five change sets, including removed resources that no loader has been told
			// about yet.
			ResourceLoadEvent event = new ResourceLoadEvent();
			event.setAddedContribution(addedContribution);
			event.setRemovedContribution(removedContribution);
			event.setAddedResource(addedResource);
			event.setRemovedResource(removedResource);
			event.setUpdatedResource(updatedResource);
			// A null listener list is skipped. An exception from a listener is not caught here, so
			// it leaves notifyResource before the end notification, the removed-resource loading
			// and the registry cleanup.
			if (listeners != null) {
				for (IResourceLoadListener listener : listeners) {
					listener.load(event);
				}
			}

			//触发资源变更结束事件
			ResourceNotifyManager.getInstance().fireEndNotifyListener(resourceNotifyEvent);

			//触发资源卸载事件
			resourceNotify(null, null, removedResource);

			//注销被删除的构件上注册的构件监听器
			//注销被删除的构件配置定义
			//注销被删除的构件META定义
			if (removedContribution != null) {
				// Cleanup runs last, after fireUnLoad and the removed-resource loading, so the
				// config, metadata and listeners of each removed contribution stay registered
				// while those steps run.
				for (String contributionPath : removedContribution) {
					//注销构件配置定义
					ContributionConfigRegistry.getInstance().removeContributionConfig(contributionPath);
					//注销构件META定义
					ContributionMetaDataRegistry.getInstance().removeContributionMetaData(contributionPath);
					if (logger.isTraceEnabled()) {
						logger.trace("UnRegister contribution listener on contributin " + contributionPath);
					}
					//注销构件监听器
					ContributionListenerRegistry.getInstance().removeContributionListener(contributionPath);
				}
			}
		}
	}

	/**
	 * 获取资源所对应的加载器的后缀名
	 * 
	 * @param resource
	 * @return 资源对应的加载器后缀名,没有对应加载器时为null
	 */
	private static String getModelResourceLoader(IModelResource resource) {
		// Returns the registered loader suffix for a resource, or null. An exact match on the
		// resource's own suffix wins. Otherwise the file name is tested with endsWith against
		// every registered suffix, and the last match in registry order is kept, not the longest.
		String loaderSuffix = null;

		List<String> loaderSuffixs = ModelLoaderRegistry.getInstance().getModelLoaderSuffix();
		String suffix = resource.getSuffix();
		if (loaderSuffixs.contains(suffix)) {
			loaderSuffix = suffix;
		} else {
			String fileName = resource.getFileName();
			// For example, if the resource's suffix is not registered, the list is ["biz.xml",
			// "xml"] and the file is "a.biz.xml", both entries match and "xml" is returned because
			// it comes later.
			for(String tmp:loaderSuffixs){
				if(fileName.endsWith(tmp)){
					loaderSuffix = tmp;
				}
			}
		}
		return loaderSuffix;
	}

	/**
	 * 触发资源加载事件
	 * 
	 * @param addedResource 新增的资源
	 * @param updatedResource 更新的资源
	 * @param removedResource 移除的资源
	 */
	private static void resourceNotify(Map<String,List<String>> addedResource, Map<String,List<String>> updatedResource, Map<String,List<String>> removedResource) {
		// Resources are grouped into one collection per loader suffix, each holding its added,
		// modified and removed parts. Only the URL lists are read; the contribution-path keys of
		// the input maps are ignored. Names that match no registered suffix are dropped without a
		// log. notifyResource calls this twice: once with added and updated resources, and once
		// with removed resources only.
		Map<String,IResourceCollection> loaderResources = new ConcurrentHashMap<String,IResourceCollection>();
		//增加的资源
		if (addedResource != null) {
			Collection<List<String>> listCol = addedResource.values();
			for (List<String> list : listCol) {
				for (String url : list) {
					IModelResource resource = new FileModelResource(url);
					String loaderSuffix = getModelResourceLoader(resource);
					if (loaderSuffix != null) {
						IResourceCollection resourceCollection = loaderResources.get(loaderSuffix);
						if (resourceCollection == null) {
							resourceCollection = new ResourceCollectionImpl();
							loaderResources.put(loaderSuffix, resourceCollection);
						}
						((ResourceCollectionImpl) resourceCollection).addAddedResource(resource);
					}
				}
			}
		}
		//更新的资源
		if (updatedResource != null) {
			Collection<List<String>> listCol = updatedResource.values();
			for (List<String> list : listCol) {
				for (String url : list) {
					IModelResource resource = new FileModelResource(url);
					String loaderSuffix = getModelResourceLoader(resource);
					if (loaderSuffix != null) {
						IResourceCollection resourceCollection = loaderResources.get(loaderSuffix);
						if (resourceCollection == null) {
							resourceCollection = new ResourceCollectionImpl();
							loaderResources.put(loaderSuffix, resourceCollection);
						}
						((ResourceCollectionImpl) resourceCollection).addModifyedResource(resource);
					}
				}
			}
		}
		//删除的资源
		if (removedResource != null) {
			Collection<List<String>> listCol = removedResource.values();
			for (List<String> list : listCol) {
				for (String url : list) {
					IModelResource resource = new FileModelResource(url);
					String loaderSuffix = getModelResourceLoader(resource);
					if (loaderSuffix != null) {
						IResourceCollection resourceCollection = loaderResources.get(loaderSuffix);
						if (resourceCollection == null) {
							resourceCollection = new ResourceCollectionImpl();
							loaderResources.put(loaderSuffix, resourceCollection);
						}
						((ResourceCollectionImpl) resourceCollection).addRemoveedResource(resource);
					}
				}
			}
		}

		//通知监听器
		List<String> loaderSuffixs = ModelLoaderRegistry.getInstance().getModelLoaderSuffix();
		// Loaders run in the registry's suffix order, not in the map's order, and every loader for
		// a suffix gets the same collection object. A Throwable from one loader is logged, and the
		// remaining loaders and suffixes still run.
		for (String suffix : loaderSuffixs) {
			if (loaderResources.containsKey(suffix)) {
				List<IModelLoader> loaders = ModelLoaderRegistry.getInstance().getModelLoader(suffix);
				if (loaders != null) {
					for (IModelLoader loader : loaders) {
						try {
							loader.load(loaderResources.get(suffix));
						} catch (Throwable e) { 
							// Builds a listing of the failed collection for the log, with a
							// section only for each non-empty array. For example, one added
							// resource and nothing else gives "Added resource:\n\t<path>\n".
							IResourceCollection resources = loaderResources.get(suffix);
							IModelResource[] added = resources.addedModel();
							IModelResource[] modifyed = resources.modifiedModel();
							IModelResource[] removed = resources.removedModel();
							StringBuffer sb = new StringBuffer();
							if (added != null && added.length > 0) {
								sb.append("Added resource:\n");
								for (IModelResource resource : added) {
									sb.append("\t" + resource.getPath()).append('\n');
								}
							}
							if (modifyed != null && modifyed.length > 0) {
								sb.append("Updated resource:\n");
								for (IModelResource resource : modifyed) {
									sb.append("\t" + resource.getPath()).append('\n');
								}
							}
							if (removed != null && removed.length > 0) {
								sb.append("Removed resource:\n");
								for (IModelResource resource : removed) {
									sb.append("\t" + resource.getPath()).append('\n');
								}
							}
							logger.error(loader.getClass().getName() + ",load the resource collection '" + suffix + "' error.\n" + sb.toString(), e);
						}
					}
				}
			}
		}
	}


	/**
	 * 触发构件通知事件
	 * 
	 * @param addedContribution 新增的构件
	 * @param removedContribution 移除的构件
	 */
	private static void contributionNofity(List<String> addedContribution, List<String> removedContribution) {
		//先注册构件元数据定义、构件配置定义、构件监听器，然后按照依赖关系进行构件加载
		if (addedContribution != null) {
			// Added contributions that have a lock file are skipped here and again at load time.
			// Metadata, configuration and handler listeners are registered only when none are
			// registered for that path yet, so a re-added contribution keeps its earlier
			// registrations. A missing MANIFEST.MF is logged as an error and processing goes on; a
			// missing contribution.eosinf is ignored without a log.
			for (String contributionPath : addedContribution) {
				boolean hasLockFile = ResourceHelper.isLock(new File(contributionPath));
				if (hasLockFile) {
					continue;
				}

				//注册构件元数据定义
				ContributionMetaData metaData = ContributionMetaDataRegistry.getInstance().getContributionMetaData(contributionPath);
				if(metaData == null){
					File manifest = new File(contributionPath ,"META-INF/MANIFEST.MF");
					if(manifest.exists()){
						metaData = ContributionMetaDataLoader.parseManifest(manifest);
						//注册构件元数据定义
						ContributionMetaDataRegistry.getInstance().registerContributionMetaData(contributionPath, metaData);
					}else{
						logger.error("Contribution " +contributionPath + " has not define a metadata.");
					}
				}

				//注册构件配置定义
				Configuration config = ContributionConfigRegistry.getInstance().getContributionConfig(contributionPath);
				if(config == null){
					File configFile = new File(contributionPath, "META-INF/contribution.eosinf");
					if(configFile.exists()){
						//构造配置定义
						config = Configuration.initConfiguration(configFile);
						//注册构件配置定义
						ContributionConfigRegistry.getInstance().registerContributionConfig(contributionPath, config);
					}
				}

				//注册构件监听
				List<IContributionListener> contributionListeners = ContributionListenerRegistry.getInstance().getContributionListeners(contributionPath);
				// Each handler element's handle-class is loaded through the thread context class
				// loader and built with its no-arg constructor. Classes that are not an
				// IContributionListener are only traced. A failure on one handler is logged and
				// the other handlers still register. A failure to parse the file is logged, and
				// that contribution then gets no listeners.
				if(contributionListeners == null){
					File contributionHandleFile = new File(contributionPath,"META-INF/handler-contribution.xml");
					if (contributionHandleFile.exists()) {
						try {
							Document doc = XmlUtil.parseFile(contributionHandleFile.getPath());
							NodeList nodeList = XmlUtil.findNodes(doc.getDocumentElement(), "handler");
							for (int i = 0; i < nodeList.getLength(); i++) {
								Node node = nodeList.item(i);
								String handleClass = XmlUtil.getAttrValue((Element) node , "handle-class");
								try {
									Class clazz = Thread.currentThread().getContextClassLoader().loadClass(handleClass); 
									Object obj = clazz.newInstance();
									if (obj instanceof IContributionListener) {
										if (logger.isTraceEnabled()) {
											logger.trace("Register contribution listener " + clazz.getName());
										}
										ContributionListenerRegistry.getInstance().registerContributionListener(contributionPath, (IContributionListener) obj);
									} else {
										if (logger.isTraceEnabled()) {
											logger.trace("The contribution listener '" + clazz.getCanonicalName() + "' isn't the instance of IContributionListener.class");
										}
									}
								} catch (Exception e) {
									if (logger.isErrorEnabled()) {
										logger.error("Instance the contribution listener in contribution path '" + contributionPath + "' error.", e);
									}
								}
							}
						} catch (Throwable e) {
							if (logger.isErrorEnabled()) {
								logger.error("Parse the contribution listener file of '" + contributionPath + "' error.", e);
							}
						}
					}
				}
			}
		}

		//获取所有构件元数据
		List<ContributionMetaData> metaDatas = new ArrayList<ContributionMetaData>();
		// The metadata given to the sort comes from every contribution ContributionMetaDataManager
		// reports as loaded, not just from the argument list.
		ContributionMetaData[] allMetaDatas = ContributionMetaDataManager.getLoadedContributions();
		for (ContributionMetaData metaData : allMetaDatas) {
			metaDatas.add(metaData);
		}

		//按照依赖顺序排序构件,进行构件相应操作
		if (addedContribution != null) {
			List<String> sortPath = ContributionHelper.sortContributions(addedContribution, metaDatas);
			//构件加载，按照依赖顺序加载构件,被依赖的构件先加载
			for (String contributionPath : sortPath) {
				// The lock check is repeated on the sorted list so that locked contributions get
				// no load event.
				boolean hasLockFile = ResourceHelper.isLock(new File(contributionPath));
				if (hasLockFile) {
					continue;
				}
				ContributionListenerManager.fireLoad(contributionPath);
			}
		}
		if (removedContribution != null) {
			List<String> removeSortPath = ContributionHelper.sortContributions(removedContribution, metaDatas);
			// Walks the sorted removal list from the end, so a sorted order of [a, b, c] fires
			// unload for c, then b, then a, which is the reverse of load order. Removed
			// contributions are not checked for lock files.
			for (int i = removeSortPath.size(); i > 0; i--) {
				//构件移除，按照依赖顺序的逆序移除构件,被依赖的构件最后移除
				ContributionListenerManager.fireUnLoad(removeSortPath.get(i - 1));
			}
		}
	}

	/**
	 * 触发构件加载完成事件
	 * @param addedContribution 被添加的构件集合
	 */
	private static void contributionLoadFinishNofity(List<String> addedContribution) {
		//获取所有构件元数据
		List<ContributionMetaData> metaDatas = new ArrayList<ContributionMetaData>();
		// Re-reads the loaded metadata and re-sorts the added contributions, then fires
		// load-finish in sorted order. Unlike the load step, this step does not skip contributions
		// that have a lock file.
		ContributionMetaData[] allMetaDatas = ContributionMetaDataManager.getLoadedContributions();
		for (ContributionMetaData metaData : allMetaDatas) {
			metaDatas.add(metaData);
		}

		//按照依赖顺序排序构件
		//按照被依赖的构件优先被调用loadFinish方法
		//按照构件加载顺序进行加载完成
		if (addedContribution != null) {
			List<String> sortPath = ContributionHelper.sortContributions(addedContribution, metaDatas);
			//构件加载完成，按照依赖顺序加载构件,被依赖的构件先被调用loadFinish方法
			for (String contributionPath : sortPath) {
				ContributionListenerManager.fireLoadFinish(contributionPath);
			}
		}
	}
}
