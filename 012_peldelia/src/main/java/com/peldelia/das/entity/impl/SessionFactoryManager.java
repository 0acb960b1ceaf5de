/*
 * Builds and caches one Hibernate-style SessionFactory per database identity, the data source name
 * or URL plus user, with a separate entry for system factories. A factory's configuration combines
 * the cached mapping files, dynamically loaded HBM streams and three built-in mappings with the
 * properties from DASInfConfig. The dialect is then added from the connection. Refresh and destroy
 * empty the cache, so every later getFactory call builds new factories.
 */
package com.peldelia.das.entity.impl;

import com.allavan.das.entity.DynamicHBMLoader;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.das.entity.impl.exception.DASExceptionHelper;
import com.peldelia.das.entity.impl.handler.EntityHandlerManager;
import com.peldelia.das.entity.impl.handler.EntityInterceptor;
import com.peldelia.das.entity.impl.hibernate.SessionFactory;
import com.peldelia.das.entity.impl.hibernate.cfg.Configuration;
import com.peldelia.ext.das.common.ConnectionHelper;
import com.peldelia.ext.das.common.RefreshRegistry;
import com.peldelia.ext.das.common.Refreshable;
import com.peldelia.ext.das.common.config.DASInfConfig;
import com.peldelia.ext.das.common.fileloader.DASFileCacher;
import com.peldelia.ext.infra.connection.ConnectionWrapper;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Session工厂管理类，其中Session将作为DA等其他对象联系数据库的窗口
 * 
 * 外部使用getFactory获取SessionFactory实例
 */
public class SessionFactoryManager implements Refreshable {

	private static final Logger logger = TraceLoggerFactory.getLogger(SessionFactoryManager.class);

	/**
	 * Key is the data source name, or URL ":" user, with ":system" appended for system factories;
	 * value is the factory built for that key.
	 */
	protected static Map<String, SessionFactory> urlToSessionFactoryMap = new ConcurrentHashMap<String, SessionFactory>();

	public static SessionFactoryManager INSTANCE = new SessionFactoryManager();

	/**
	 * Builds a non-system configuration lazily; getFactory replaces this field with the
	 * configuration of each factory it builds, and refresh clears it.
	 */
	public Configuration getConfiguration() {
		if (config == null)
			config = createConfig(false);
		return config;
	}

	private static final Object lock = new Object();

	private SessionFactoryManager() {
		RefreshRegistry.INSTANCE.register(this);
	}

	private Configuration config;

	private Configuration createConfig(boolean isSystem) {
		long startMiilis = System.currentTimeMillis();
		Properties properties = DASInfConfig.INSTANCE.getHibernateProperties();
		Configuration config = createConfig(properties, isSystem);

		logger.debug("The operation [DASFactoryManager.createConfig()] expend [" + (System.currentTimeMillis() - startMiilis) + "] ms!");
		return config;
	}

	private Configuration createConfig(Properties properties, boolean isSystem) {
		Configuration config = new Configuration();
		if (!isSystem) {
			// Each mapping file from the cache is added on its own; one that fails is logged and
			// skipped, and the rest still load.
			List<File> files = DASFileCacher.listFile(1);
			int length = files.size();
			for (int i = 0; i < length; i++) {
				try {
					config.addFile(files.get(i));
				} catch (Exception e) {
					logger.error(e);
				}
			}

			InputStream[] inputStreams = DynamicHBMLoader.listInputStreams();
			for (InputStream inputStream : inputStreams) {
				try {
					config.addInputStream(inputStream);
				} catch (Exception e) {
					logger.error(e);
				}
			}
		}

		//预配置hbm
		config.addResource(SessionFactoryManager.class.getPackage().getName().replace(".", "/") + "/Unique.hbm");//加载唯一ID表
		config.addResource(SessionFactoryManager.class.getPackage().getName().replace(".", "/") + "/Dict.hbm");
		config.addResource(SessionFactoryManager.class.getPackage().getName().replace(".", "/") + "/AccessClient.hbm");

		// Properties are applied after the mappings; null leaves the configuration's defaults in
		// place.
		if (properties != null) {
			config.setProperties(properties);
		}

		// The interceptor is attached only when at least one entity handler is registered.
		if (!EntityHandlerManager.INSTANCE.handlerMapIsEmpty()) {
			config.setInterceptor(new EntityInterceptor());
		}

		return config;
	}

	public SessionFactory getFactory(Connection conn) {
		return getFactory(conn, false);
	}

	public SessionFactory getFactory(Connection conn, boolean isSystem) {
		try {
			String url = null;

			// Example: a ConnectionWrapper named "ds1" gives key "ds1", and an unnamed connection
			// gives its URL plus ":" and the user name; with isSystem the key gains ":system".
			if (conn instanceof ConnectionWrapper) {
				String dsName = ((ConnectionWrapper) conn).getDataSourceName();
				if (dsName != null && dsName.length() > 0) {
					url = dsName;
				}
			}
			if (url == null) {
				url = ConnectionHelper.getUrl(conn);
				String userName = conn.getMetaData().getUserName();
				url = url + ":" + userName;
			}

			// System factories are built without the application mapping files, so they are cached apart.
			if (isSystem) {
				url = url + ":system";
			}

			//不加锁，优先从缓存取
			if (urlToSessionFactoryMap.containsKey(url)) {
				return urlToSessionFactoryMap.get(url);
			}

			//加锁，双check
			synchronized (lock) {
				// Second check under the lock, so concurrent first callers with the same key build
				// only one factory.
				if (urlToSessionFactoryMap.containsKey(url)) {
					return urlToSessionFactoryMap.get(url);
				}
				// A new configuration is built for each factory because the dialect added next
				// depends on this connection.
				config = createConfig(isSystem);
				Properties properties = new Properties();
				properties.setProperty("hibernate.dialect", DialectFactory.getDialectStringByConn(conn));
				config.addProperties(properties);//方言在此动态添加
				SessionFactory sessionFactory = config.buildSessionFactory(conn);
				urlToSessionFactoryMap.put(url, sessionFactory);
				return sessionFactory;
			}
		} catch (Exception e) {
			logger.error(e);
			// Any failure, including a failing metadata lookup, is logged and rethrown as the
			// converted runtime exception.
			throw DASExceptionHelper.convertDefaultException(e);
		}
	}

	/**
	 * Clearing the map and config makes the next getFactory call rebuild everything from the
	 * current settings and mapping files.
	 */
	public void refresh() {
		logger.debug("Refresh [" + this.getClass().getName() + "] Start");

		urlToSessionFactoryMap.clear();
		config = null;

		logger.debug("Refresh [" + this.getClass().getName() + "] End");
	}

	public void destroy() {
		logger.debug("Destroy [" + this.getClass().getName() + "] Start");

		urlToSessionFactoryMap.clear();
		// Drops the singleton; code that reads INSTANCE afterwards gets null.
		INSTANCE = null;

		logger.debug("Destroy [" + this.getClass().getName() + "] End");
	}
}
