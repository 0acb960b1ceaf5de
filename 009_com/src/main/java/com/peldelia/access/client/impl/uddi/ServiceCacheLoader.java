/*
 * Stores, loads and removes ServiceEndpoint records for a cache, keyed as
 * "appName$serviceName$type". In WEB server mode, put, remove, preLoad, loadAll and loadByGlobalId
 * go through a ServiceRegisterMBean proxy reached over JMX, and get returns null. In other modes
 * those methods query, save or delete ServiceEndpoint entities through a DAS session that call()
 * opens and closes around each Callback. Rows become ServiceEndpoint objects through convert.
 * convertToMap builds keys in the same format that get parses, so the keys of the preloaded map
 * match the keys used for lookups.
 */
package com.peldelia.access.client.impl.uddi;

import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.access.client.mbean.ServiceRegisterMBean;
import com.allavan.common.cache.ICache;
import com.allavan.common.cache.ICacheLoader;
import com.allavan.common.connection.ConnectionHelper;
import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.ExpressionHelper;
import com.allavan.das.entity.IDASCriteria;
import com.allavan.das.entity.IDASSession;
import com.allavan.das.entity.SequenceGenerator;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.allavan.system.management.MBeanServerAccessor;
import com.allavan.system.management.MBeanServerFactory;
import com.allavan.system.management.ObjectNameFactory;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.runtime.resource.RuntimeHelper;
import com.peldelia.ext.system.management.JmxServiceUrlHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Type;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServerConnection;

public class ServiceCacheLoader implements ICacheLoader {
	/**
	 * Unit of work that call() runs with a session it has just opened. Whatever execute returns
	 * becomes the result of call().
	 */
	interface Callback {
		Object execute(IDASSession dasSession);
	}
	
	/**
	 * Data source that call() tries first; if it yields no connection, the default connection is
	 * used instead.
	 */
	public static final String SERVICE_CACHE_DSNAME = "UddiServiceDS";

	/** Logger */
	private static final Logger logger = TraceLoggerFactory
			.getLogger(ServiceCacheLoader.class);

	/**
	 * Parses the key as three "$"-separated parts, e.g. "crm$orderService$service" gives app
	 * "crm", service "orderService", type "service". A key without "$" is logged and yields null,
	 * while a key that does not split into exactly three tokens throws. Matches are sorted by
	 * order descending and only the first is converted, so the highest order wins; no match gives
	 * null.
	 */
	public Object get(Object key) {

		if (RuntimeHelper.ServerMode.WEB
				.equals(RuntimeHelper.getServerMode())) {
			return null; // //远程调用直接取MBEAN
		}
		String serviceName = (String) key;
		String appName;
		String type;
		final String realServiceName;
		if (serviceName.contains("$")) {
			String[] services = StringUtil.tokenizeToStringArray(serviceName,
					"$");
			if (services.length == 3) {
				appName = services[0];
				realServiceName = services[1];
				type = services[2];
			} else {
				throw new RuntimeException(
						"the input parameter format must be 'appName$serviceName$type'");
			}
		} else {
			logger.error(
					"please add the application name to the service name[{0}]",
					new Object[] { serviceName });
			return null;
		}
		// The anonymous Callback can only capture final locals, so the parsed values are copied
		// into final variables.
		final String appName1 = appName;
		final String type1 = type;
		return call(new Callback() {
			public Object execute(IDASSession dasSession) {
				IDASCriteria criteria = DASManager
						.createCriteria(
								"com.allavan.system.accessClient.ServiceEndpoint")
						.add(ExpressionHelper.eq("serviceName", realServiceName))
						.add(ExpressionHelper.eq("appName", appName1))
						.add(ExpressionHelper.eq("type", type1))
						.desc("order");
				List<DataObject> datas = dasSession.query(criteria);
				dasSession.close();
				if (datas == null || datas.size() == 0) {
					return null;
				}
				return convert(datas.get(0));
			}
		});
	}

	/**
	 * The key is ignored; everything comes from the ServiceEndpoint value. In WEB mode the
	 * endpoint is registered through the MBean, and any failure is logged and rethrown as
	 * EOSRuntimeException. Otherwise the endpoint is converted to a DataObject of the
	 * ServiceEndpoint type and saved.
	 */
	public void put(Object key, Object value) {
		if (RuntimeHelper.ServerMode.WEB
				.equals(RuntimeHelper.getServerMode())) {
			ServiceEndpoint service = (ServiceEndpoint) value;
			ServiceRegisterMBean proxy = createServiceRegisterProxy();
			try {
				proxy.registerService(service);
			} catch (Throwable e) {
				logger.error(e);
				throw new EOSRuntimeException(e);
			}
		} else {
			final ServiceEndpoint service = (ServiceEndpoint) value;
			// The id is assigned on the caller's object before conversion, so the saved row
			// carries it and remove() can later delete by globalId.
			if (service.getGlobalId() == null) {
				long longID = SequenceGenerator.getNextSequence("globalId");
				service.setGlobalId(new Long(longID).toString());
			}
			Type type = ExtendedTypeHelper.eINSTANCE
					.getType("com.allavan.system.accessClient.ServiceEndpoint");
			final DataObject data = DataUtil.toDataObject(service, type);
			call(new Callback() {
				public Object execute(IDASSession dasSession) {
					dasSession.saveEntity(data);
					return null;
				}
			});
		}
	}

	/**
	 * In WEB mode the key string is unregistered through the MBean and returned. Otherwise
	 * get(key) resolves the endpoint, so the same key format applies and the highest-order row is
	 * chosen. The entity with that endpoint's globalId is then deleted and the globalId returned,
	 * or null if get finds nothing.
	 */
	public Object remove(Object key) {
		if (RuntimeHelper.ServerMode.WEB
				.equals(RuntimeHelper.getServerMode())) {
			ServiceRegisterMBean proxy = createServiceRegisterProxy();
			try {
				proxy.unRegisterService((String) key);
			} catch (Throwable e) {
				logger.error(e);
				throw new EOSRuntimeException(e);
			}
			return key;
		} else {
			final ServiceEndpoint service = (ServiceEndpoint) get(key);
			if (service == null) {
				return null;
			}
			final String referenceId = service.getGlobalId();
			return call(new Callback() {
				public Object execute(IDASSession dasSession) {
					IDASCriteria c = DASManager
							.createCriteria(
									"com.allavan.system.accessClient.ServiceEndpoint")
							.add(ExpressionHelper.eq("globalId", referenceId));
					dasSession.deleteEntity(dasSession.queryEntity(c));
					return referenceId;
				}
			});
		}
	}
	
	/**
	 * Opens a connection, creates a DAS session and runs the callback. The finally block closes
	 * the session first and the connection second. Any Throwable from the callback is logged and
	 * rethrown as EOSRuntimeException, and so is an SQLException raised while closing the
	 * connection.
	 */
	public static Object call(Callback callback) {
		Connection conn = null;
		IDASSession dasSession = null;
		try {
			conn = ConnectionHelper.getConnection(SERVICE_CACHE_DSNAME);
			if (conn == null) {
				conn = ConnectionHelper.getConnection();
			}
			dasSession = DASManager.createDasSession(conn);
			return callback.execute(dasSession);
		} catch (Throwable e) {
			logger.error(e);
			throw new EOSRuntimeException(e);
		} finally {
			if (dasSession != null) {
				dasSession.close();
			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				logger.error(e);
				throw new EOSRuntimeException(e);
			}
		}
	}
	

	/**
	 * Builds the initial cache contents. In WEB mode it uses the MBean's list of registered
	 * services; in other modes it reads every row. Both lists are keyed by convertToMap.
	 */
	public Map preLoad() {
		if (RuntimeHelper.ServerMode.WEB
				.equals(RuntimeHelper.getServerMode())) {
			ServiceRegisterMBean proxy = createServiceRegisterProxy();
			try {
				return convertToMap(proxy.getAllRegisterService());
			} catch (Throwable e) {
				logger.error(e);
				throw new EOSRuntimeException(e);
			}
		} else {
			// Map keys come from convertToMap. Sorting is ascending, so on duplicate keys the last
			// row put wins, which is the highest order, as in get().
			return (Map) call(new Callback() {
				public Object execute(IDASSession dasSession) {
					IDASCriteria criteria = DASManager
							.createCriteria(
									"com.allavan.system.accessClient.ServiceEndpoint")
							.asc("order");
					List<DataObject> datas = dasSession.query(criteria);
					dasSession.close();
					return convertToMap(convert(datas));
				}
			});		
		}
	}

	/**
	 * The given cache is ignored; this loader keeps no reference to it.
	 */
	public void setCache(ICache pCache) {
	}
	

	/**
	 * Copies each named property of the row as a string into a new ServiceEndpoint. A null row
	 * gives null.
	 */
	public static ServiceEndpoint convert(DataObject dataObj) {
		if (dataObj == null) {
			return null;
		}
		ServiceEndpoint service = new ServiceEndpoint();
		service.setGlobalId(dataObj.getString("globalId"));
		service.setHost(dataObj.getString("host"));
		service.setPort(dataObj.getString("port"));
		service.setServiceName(dataObj.getString("serviceName"));
		service.setProtrol(dataObj.getString("protrol"));
		service.setContext(dataObj.getString("context"));
		service.setType(dataObj.getString("type"));
		service.setOrder(dataObj.getString("order"));
		service.setAppName(dataObj.getString("appName"));
		service.setExtension1(dataObj.getString("extension1"));
		service.setExtension2(dataObj.getString("extension2"));
		service.setExtension3(dataObj.getString("extension3"));
		service.setExtension4(dataObj.getString("extension4"));
		service.setExtension5(dataObj.getString("extension5"));
		service.setExtension6(dataObj.getString("extension6"));

		return service;
	}


	/**
	 * Expects a non-null list and yields one converted endpoint per row, in the same order.
	 */
	public static List<ServiceEndpoint> convert(List<DataObject> datas) {
		List<ServiceEndpoint> serviceDatas = new ArrayList<ServiceEndpoint>();
		Iterator<DataObject> it = datas.iterator();
		while (it.hasNext()) {
			DataObject dataObj = it.next();
			ServiceEndpoint service = convert(dataObj);
			serviceDatas.add(service);
		}
		return serviceDatas;
	}

	/**
	 * A null list gives null. A null or empty type becomes "service", so app "crm", service
	 * "order" and type "" give the key "crm$order$service". When two endpoints map to the same
	 * key, the later one in the list replaces the earlier.
	 */
	public static Map<String, ServiceEndpoint> convertToMap(List<ServiceEndpoint> list) {
		if (list == null) {
			return null;
		}
		Map<String, ServiceEndpoint> data = new HashMap<String, ServiceEndpoint>();
		Iterator<ServiceEndpoint> it = list.iterator();
		while (it.hasNext()) {
			ServiceEndpoint endpoint = it.next();
			String type = endpoint.getType();
			if (type == null || type.equals("")) {
				type = "service";
			}
			data.put(endpoint.getAppName() + "$" + endpoint.getServiceName()
					+ "$" + type, endpoint);
		}
		return data;
	}

	/**
	 * Ascending order here, as in preLoad. Returns null rather than an empty list when nothing is
	 * found.
	 */
	public static List<ServiceEndpoint> loadAll() {
		// In WEB mode the MBean's list is returned as it comes, without the empty-to-null rule
		// below.
		if (RuntimeHelper.ServerMode.WEB
				.equals(RuntimeHelper.getServerMode())) {
			ServiceRegisterMBean proxy = createServiceRegisterProxy();
			try {
				return proxy.getAllRegisterService();
			} catch (Throwable e) {
				logger.error(e);
				throw new EOSRuntimeException(e);
			}
		} else {
			return (List<ServiceEndpoint>) call(new Callback() {
				public Object execute(IDASSession dasSession) {
					IDASCriteria criteria = DASManager
							.createCriteria(
									"com.allavan.system.accessClient.ServiceEndpoint")
							.asc("order");
					List<DataObject> datas = dasSession.query(criteria);
					dasSession.close();
					if (datas == null || datas.size() == 0) {
						return null;
					}
					return convert(datas);
				}
			});
		}
	}

	/**
	 * Queries rows with this appName, sorted by order ascending, and converts them. It returns
	 * null rather than an empty list when nothing matches.
	 */
	public static List<ServiceEndpoint> loadByApp(final String appName) {
		return (List<ServiceEndpoint>) call(new Callback() {
				public Object execute(IDASSession dasSession) {
					IDASCriteria criteria = DASManager
							.createCriteria(
									"com.allavan.system.accessClient.ServiceEndpoint")
							.add(ExpressionHelper.eq("appName", appName))
							.asc("order");
					List<DataObject> datas = dasSession.query(criteria);
					dasSession.close();
					if (datas == null || datas.size() == 0) {
						return null;
					}
					return convert(datas);
				}
			});
	}

	/**
	 * In WEB mode the MBean is asked for the endpoint. Otherwise the first row with this globalId
	 * is converted, or null is returned if there is none.
	 */
	public static ServiceEndpoint loadByGlobalId(final String globalId) {
		if (RuntimeHelper.ServerMode.WEB
				.equals(RuntimeHelper.getServerMode())) {
			ServiceRegisterMBean proxy = createServiceRegisterProxy();
			try {
				return proxy.getRegisterService(globalId);
			} catch (Throwable e) {
				logger.error(e);
				throw new EOSRuntimeException(e);
			}
		} else {
			return (ServiceEndpoint) call(new Callback() {
				public Object execute(IDASSession dasSession) {
					IDASCriteria c = DASManager
							.createCriteria(
									"com.allavan.system.accessClient.ServiceEndpoint")
							.add(ExpressionHelper.eq("globalId", globalId));

					List<DataObject> list = (List<DataObject>) dasSession
							.query(c);
					dasSession.close();
					if (list == null || list.size() == 0) {
						return null;
					}
					return convert(list.get(0));
				}
			});
		}
	}

	/**
	 * Builds a JMX service URL from the runtime server IP and port, connects with this class's
	 * class loader, and proxies the MBean named from "management", the server app name and
	 * "ServiceRegisterMBean". The proxy is built afresh on each call; nothing is cached here.
	 */
	private static ServiceRegisterMBean createServiceRegisterProxy() {
		MBeanServerConnection mbs = MBeanServerFactory
				.getMBeanServer(JmxServiceUrlHelper.buildServiceUrl(null, RuntimeHelper.getServerIp(),
						new Integer(RuntimeHelper.getServerPort()), null),
						null, null, ServiceCacheLoader.class.getClassLoader(), null);

		ServiceRegisterMBean proxy = (ServiceRegisterMBean) MBeanServerAccessor.newProxyInstance(mbs,
				ObjectNameFactory.buildObjectName("management", RuntimeHelper.getServerAppName(),
								"ServiceRegisterMBean"), ServiceRegisterMBean.class);
		return proxy;
	}
}
