/*
 * Backs the service cache with a ServiceRegisterMBean reached over JMX on the local server.
 * preLoad, put and remove forward to the MBean's list, register and unregister operations, and the
 * static loadAll and loadByGlobalId read from it directly. Each call builds a fresh connection and
 * proxy, and every failure is logged and rethrown as EOSRuntimeException.
 */
package com.peldelia.access.client.impl.uddi;

import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.access.client.mbean.ServiceRegisterMBean;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.allavan.system.management.MBeanServerAccessor;
import com.allavan.system.management.MBeanServerFactory;
import com.allavan.system.management.ObjectNameFactory;
import com.peldelia.ext.runtime.resource.RuntimeHelper;
import com.peldelia.ext.system.management.JmxServiceUrlHelper;

import java.util.List;
import java.util.Map;

import javax.management.MBeanServerConnection;

public class ServiceCacheForWebLoader extends ServiceCacheLoader {

	private static final Logger logger = TraceLoggerFactory
			.getLogger(ServiceCacheForWebLoader.class);

	/**
	 * Single-key reads are not served here; null comes back for any key.
	 */
	public Object get(Object key) {
		return null;
	}

	public Map<String, ServiceEndpoint> preLoad() {
		ServiceRegisterMBean proxy = createServiceRegisterProxy();
		try {
			// convertToMap, from ServiceCacheLoader, turns the registered list into the map handed
			// back.
			return convertToMap(proxy.getAllRegisterService());
		} catch (Throwable e) {
			logger.error(e);
			throw new EOSRuntimeException(e);
		}
	}

	public void put(Object key, Object value) {
		// The value must be a ServiceEndpoint; any other type throws ClassCastException before the
		// MBean is contacted.
		ServiceEndpoint service = (ServiceEndpoint) value;
		ServiceRegisterMBean proxy = createServiceRegisterProxy();
		try {
			proxy.registerService(service);
		} catch (Throwable e) {
			logger.error(e);
			throw new EOSRuntimeException(e);
		}
	}

	public Object remove(Object key) {
		ServiceRegisterMBean proxy = createServiceRegisterProxy();
		try {
			proxy.unRegisterService((String) key);
		} catch (Throwable e) {
			logger.error(e);
			throw new EOSRuntimeException(e);
		}
		// Returns the key it was given rather than a removed value, once unregistering succeeds.
		return key;
	}

	private static ServiceRegisterMBean createServiceRegisterProxy() {
		// The JMX service URL comes from the runtime's server IP and port, and the object name is
		// built from "management", the server app name and "ServiceRegisterMBean".
		MBeanServerConnection mbs = MBeanServerFactory.getMBeanServer(
				JmxServiceUrlHelper.buildServiceUrl(null, RuntimeHelper
						.getServerIp(), new Integer(RuntimeHelper
						.getServerPort()), null), null, null,
				ServiceCacheForWebLoader.class.getClassLoader(), null);
		ServiceRegisterMBean proxy = (ServiceRegisterMBean) MBeanServerAccessor
				.newProxyInstance(mbs, ObjectNameFactory.buildObjectName(
						"management", RuntimeHelper.getServerAppName(),
						"ServiceRegisterMBean"), ServiceRegisterMBean.class);
		return proxy;
	}

	public static List<ServiceEndpoint> loadAll() {
		ServiceRegisterMBean proxy = createServiceRegisterProxy();
		try {
			return proxy.getAllRegisterService();
		} catch (Throwable e) {
			logger.error(e);
			throw new EOSRuntimeException(e);
		}
	}

	public static ServiceEndpoint loadByGlobalId(String globalId) {
		ServiceRegisterMBean proxy = createServiceRegisterProxy();
		try {
			return proxy.getRegisterService(globalId);
		} catch (Throwable e) {
			logger.error(e);
			throw new EOSRuntimeException(e);
		}
	}
}
