/*
 * Keeps service endpoints in the "CacheForAccess" cache and finds them by name, running each cache
 * operation inside a transaction through execute. getInstance returns a mock when the unit-test
 * system property is "true", otherwise the class named by the user-local
 * AccessClient/uddi/impl-class setting, otherwise this class. Register and update write the
 * endpoint into the cache loader under its qualified name and then clear the cache, so the next
 * lookup preloads from the loader. Lookups preload an empty cache, let ClientHelper pick from all
 * cached values, and raise ServiceNotFoundException when nothing matches.
 */
package com.peldelia.ext.access.client;

import com.allavan.access.client.exception.ServiceNotFoundException;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.common.cache.CacheFactory;
import com.allavan.common.cache.ICache;
import com.allavan.common.config.ConfigurationFactory;
import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.TransactionManagerFactory;
import com.allavan.infra.config.Configuration;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.StringUtil;
import com.peldelia.access.client.impl.ClientHelper;
import com.peldelia.access.client.impl.ServiceRegistryMock;
import com.peldelia.access.client.impl.uddi.ServiceCacheLoader;
import com.peldelia.ext.common.cache.AbstractCache;

import java.util.List;

public class ServiceRegistry {
	
	private static final Logger logger = TraceLoggerFactory.getLogger(ServiceRegistry.class);

	public static final String UDDI_CACHE_NAME = "CacheForAccess";
	public static final String CONST_ACCESS_CLIENT = "AccessClient";
	public static final String CONST_UDDI = "uddi";
	public static final String CONST_IMPL_CLAZZ = "impl-class";

	private static ServiceRegistry instance;

	private ICache<String, ServiceEndpoint> cache;

	public static ServiceRegistry getInstance(){

		// In test mode a new mock replaces the instance on every call; otherwise the instance is
		// created only on the first call and reused after that.
		if ("true".equals(System.getProperty("com.peldelia.inner.flag.uinttest"))) {
			instance = new ServiceRegistryMock();
		} else {
			if (instance == null) {
				String impl_clazz = null;
				Configuration userLocalConfig = ConfigurationFactory.getUserLocalConfiguration();
				if (userLocalConfig != null) {
					impl_clazz = userLocalConfig.getConfigValue(CONST_ACCESS_CLIENT, CONST_UDDI, CONST_IMPL_CLAZZ);
				}
				if (impl_clazz != null) {
					try {
						ClassLoader loader = ServiceRegistry.class.getClassLoader();
						// The configured class must be a ServiceRegistry with a no-argument
						// constructor. Any failure to load or build it is logged and rethrown
						// wrapped in EOSRuntimeException.
						instance = (ServiceRegistry) loader.loadClass(impl_clazz).newInstance();
					} catch (Throwable e) {
						logger.error(e);
						throw new EOSRuntimeException(e);
					}
				}else{
					instance = new ServiceRegistry();
				}
			}
		}
		return instance;
	}

	public ServiceRegistry() {
		CacheFactory cacheManagerFactory = CacheFactory.getInstance();
		// The cache is looked up by name once per instance; subclasses built by getInstance run
		// this constructor too.
		cache = cacheManagerFactory.findCache(UDDI_CACHE_NAME);
	}


	public void registerService(final ServiceEndpoint service) throws Throwable{
		// 0.verify endpoint, if it is null, nothing to do
		if (service == null) {
			return;
		}
		// 1.store in the cache loader and clear the cache
		execute(new Callback() {
			public Object call() {
				if (cache.getCacheLoader() != null) {
					cache.getCacheLoader().put(getServiceQName(service), service);
				}
				((AbstractCache<?, ?>) cache).removeAll(true);
				return null;
			}
		});

	}

	/**
	 * The steps are begin, run the callback, commit, then return its result. Any Throwable from
	 * the callback or from commit triggers a rollback and is rethrown unchanged.
	 */
	public Object execute(Callback callback) throws Throwable {
		ITransactionManager txMgr = TransactionManagerFactory.getTransactionManager();
		try {

			txMgr.begin();
			Object ret = callback.call();
			txMgr.commit();
			return ret;
		} catch (Throwable e) {
			txMgr.rollback();
			throw e;
		}
	}

	/**
	 * Follows the same steps as registerService; a null endpoint is ignored.
	 */
	public void updateService(final ServiceEndpoint service) throws Throwable {
		if (service == null) {
			return ;
		}

		execute(new Callback() {
			public Object call() {
				if (cache.getCacheLoader() != null) {
					cache.getCacheLoader().put(getServiceQName(service), service);
				}
				((AbstractCache<?, ?>) cache).removeAll(true);

				return null;
			}
		});
	}

	/**
	 * 获取服务的唯一名称，方式是appName$serviceName$type
	 * @param service
	 * @return 服务的唯一名称
	 */
	public static String getServiceQName(ServiceEndpoint service){
		// An endpoint with appName "app", serviceName "order" and a null or empty type gets
		// "app$order$service"; with type "biz" it gets "app$order$biz".
		String type = (service.getType() != null && !service.getType().equals(""))?service.getType():"service";
		return (StringUtil.concat(service.getAppName(), "$", service.getServiceName())).concat("$").concat(type);
	}

	public ServiceEndpoint getServiceContext(final String serviceName, final String invoke_type) throws ServiceNotFoundException {
		//1. check cache
		ServiceEndpoint endpoint = null;
		try {
			endpoint = (ServiceEndpoint) execute(new Callback() {
				public Object call() {
					// An empty cache is preloaded before the values are read, for example right
					// after a register or update has cleared it.
					if (cache.size() == 0) {
						((AbstractCache<?, ?>) cache).doPreLoad();
					}

					List<ServiceEndpoint> endpoints = ((AbstractCache<?, ?>) cache)
							.getAllValues();

					ServiceEndpoint endpoint= ClientHelper.getServiceEndpoint(
							serviceName, invoke_type, endpoints);

					return endpoint;
				}
			});
		} catch (Throwable e) {
			// A failure inside the transaction becomes ServiceNotFoundException with the cause
			// attached; a null result becomes one without a cause.
			throw new ServiceNotFoundException("Service '" + serviceName + "' is not found",e);
		}
		if(endpoint == null) {
			throw new ServiceNotFoundException("Service '" + serviceName + "' is not found");
		}
		return endpoint;
	}

	public void unRegisterService(final String serviceName) throws Throwable {
		execute(new Callback() {
			public Object call() {
				// Removes the entry under the exact key given, inside a transaction; the removed
				// value is returned by the callback but discarded.
				return cache.remove(serviceName);
			}
		});
	}

	/**
	 * 获得所有已注册的服务
	 * @return 所有已注册的服务
	 * @throws Throwable 获取失败时抛出异常
	 */
	public List<ServiceEndpoint> getAllRegisterService() throws Throwable{
		// Reads straight from ServiceCacheLoader rather than through the cache.
		return ServiceCacheLoader.loadAll();
	}

	/**
	 * <p>Description: 根据 globalId 获取指定的服务</p>
	 * 
	 * @param globalId
	 * @return
	 * @throws Throwable
	 */
	public ServiceEndpoint getRegisterService(String globalId) throws Throwable{
		return ServiceCacheLoader.loadByGlobalId(globalId);
	}

	/**
	 * Lets execute wrap any piece of work in a transaction; call may throw any Throwable, which
	 * execute rethrows after rolling back.
	 */
	public interface Callback {
		public abstract Object call() throws Throwable;
	}

}
