/*
 * Builds Hibernate SessionFactory objects and caches them per data source, and drops the cache on
 * refresh. getFactory first works out a key: the ConnectionWrapper data source name, or else
 * URL:user, with ":system" appended for system factories. On a cache miss it builds a
 * Configuration under a shared lock and adds a dialect property derived from the connection. It
 * then builds the factory and stores it. The Configuration collects the Hibernate properties from
 * DASInfConfig, three built-in mappings and an interceptor when entity handlers exist. Only
 * non-system factories add cached mapping files and dynamically loaded HBM streams. The singleton
 * registers with RefreshRegistry, and refresh empties both the factory map and the shared
 * Configuration.
 */
package com.peldelia.das.entity.impl;

import com.allavan.das.entity.DynamicHBMLoader;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.das.entity.impl.exception.DASExceptionHelper;
import com.peldelia.das.entity.impl.handler.EntityHandlerManager;
import com.peldelia.das.entity.impl.handler.EntityInterceptor;
import org.hibernate.SessionFactory;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SessionFactoryManager implements Refreshable {
    private static final Logger logger = TraceLoggerFactory.getLogger(SessionFactoryManager.class);

    /** <Key, SessionFactory>：数据源名或URL+用户名对应的SessionFactory缓存 */
    protected static Map<String, SessionFactory> urlToSessionFactoryMap = new ConcurrentHashMap<String, SessionFactory>();

    /** 单例对象 */
    public static SessionFactoryManager INSTANCE = new SessionFactoryManager();

    /** 创建SessionFactory的时候，防止重复创建 */
    private static final Object lock = new Object();
    /**
     * Shared by getConfiguration and getFactory. Every factory build overwrites it, so
     * getConfiguration returns the Configuration of the most recent build, which may be a system
     * one without external mappings.
     */
    private Configuration config;

    /**
     * 获取本地资源下的配置文件信息。
     * @return Configuration
     */
    public Configuration getConfiguration() {
        // It is only created lazily when nothing has set it yet. Such a configuration is always
        // non-system.
        if (config == null) {
            config = createConfig(false);
        }
        return config;
    }

    /**
     * 隐藏默认构造器，强迫通过 INSTANCE 的方式获取对象
     */
    private SessionFactoryManager() {
        RefreshRegistry.INSTANCE.register(this);
    }

    /**
     * 创建配置的对象
     * 
     * @return 创建完成后的Configuration
     */
    private Configuration createConfig(boolean isSystem) {
        long startMiilis = System.currentTimeMillis();
        // These properties are applied with setProperties. getFactory later layers the dialect
        // property on top with addProperties.
        Properties properties = DASInfConfig.INSTANCE.getHibernateProperties();

        Configuration config = createConfig(properties, isSystem);

        logger.debug("The operation [DASFactoryManager.createConfig()] expend ["
                + (System.currentTimeMillis() - startMiilis) + "] ms!");

        return config;
    }

    /**
     * 
     * 创建配置的对象
     * @param properties Properties
     * @return Configuration Hibernate配置文件
     */
    private Configuration createConfig(Properties properties, boolean isSystem) {
        Configuration config = new Configuration();
        if (!isSystem) {
            // Each file or stream that fails to parse is logged and skipped, so one bad mapping
            // does not stop the others from loading.
            List<File> files = DASFileCacher.listFile(1);
            for (int i = 0, length = files.size(); i < length; i++) {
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

        // 添加 Unique KeyGenerator
        config.addResource(SessionFactoryManager.class.getPackage().getName().replace(".", "/") //
                + "/Unique" //
                + ".hbm");

        // 添加 Dict 字典
        config.addResource(SessionFactoryManager.class.getPackage().getName().replace(".", "/") //
                + "/Dict" //
                + ".hbm");

        // 添加 AccessClient 表
        config.addResource(SessionFactoryManager.class.getPackage().getName().replace(".", "/") //
                + "/AccessClient" //
                + ".hbm");

        // With null properties, the Configuration's own defaults stay in place.
        if (properties != null) {
            config.setProperties(properties);
        }

        // The interceptor is only installed when at least one entity handler is registered, so
        // entities pay no interception cost otherwise.
        if (!EntityHandlerManager.INSTANCE.handlerMapIsEmpty()) {
            config.setInterceptor(new EntityInterceptor());
        }
        return config;
    }

    /**
     * @param  conn 需要在获取的时候传入Connection的参数信息，防止出现多数据源的问题</br>
     * 特别备注：多个数据源的时候，异构数据源请尽快将其ConnectionURL设置不同，
     * 否则后果严重
     * 
     * @return SessionFactory DAS实现的SessionFactory
     */
    public SessionFactory getFactory(Connection conn) {
        return getFactory(conn, false);
    }

    /**
     * @param  conn 需要在获取的时候传入Connection的参数信息，防止出现多数据源的问题</br>
     * 特别备注：多个数据源的时候，异构数据源请尽快将其ConnectionURL设置不同，
     * 否则后果严重
     * @param isSystem 为true时不加载外部的映射文件，只加载内置映射
     * @return SessionFactory DAS实现的SessionFactory
     */
    public SessionFactory getFactory(Connection conn, boolean isSystem) {

        try {
            //获取SessionFactory Key，首先取数据源名字，如果没有则使用URL+ DBUserName
            String url = null;
            // Example keys: a wrapper named "ds1" gives "ds1", or "ds1:system" for system
            // factories. An empty or absent name falls back to URL + ":" + database user name. Two
            // data sources that share both URL and user therefore share one factory.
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

            // System-only factories are cached apart from those that include external mappings.
            if (isSystem) {
                url = url + ":system";
            }

            // This fast path reads the ConcurrentHashMap without taking the lock.
            if (urlToSessionFactoryMap.containsKey(url)) {
                return urlToSessionFactoryMap.get(url);
            }

            SessionFactory sessionFactory = null;
            // 多线程访问的线程安全性修改
            synchronized (lock) {
                // 防止多线程的情况下，重复创建
                if (urlToSessionFactoryMap.containsKey(url)) {
                    // The map is checked again inside the lock, so threads that waited while
                    // another built the same key reuse its factory instead of building a second
                    // one.
                    return urlToSessionFactoryMap.get(url);
                }
                // 加载配置文件
                config = createConfig(isSystem);

                // The dialect is chosen per connection, so factories for different databases each
                // get their own.
                Properties properties = new Properties();
                properties.setProperty("hibernate.dialect", DialectFactory.getDialectStringByConn(conn));

                config.addProperties(properties);

                // 构建SessionFactory
                sessionFactory = config.buildSessionFactory(conn);

                urlToSessionFactoryMap.put(url, sessionFactory);
            }
            return sessionFactory;
        } catch (Exception e) {
            // Every failure is logged and converted by DASExceptionHelper, including SQLException
            // from reading metadata and errors from building the factory. Nothing is cached when
            // this happens.
            logger.error(e);
            throw DASExceptionHelper.convertDefaultException(e);
        }
    }

    /**
     * 刷新时清除缓存的SessionFactory和Configuration
     */
    public void refresh() {
        // Once the map is cleared, the next getFactory for any key rebuilds the factory from
        // freshly loaded mappings. Setting config to null also makes getConfiguration rebuild.
        logger.debug("Refresh [" + this.getClass().getName() + "] Start");

        // 这边需要刷新内容
        urlToSessionFactoryMap.clear();
        // 清除 Configuration
        config = null;

        logger.debug("Refresh [" + this.getClass().getName() + "] End");
    }

    /**
     * 销毁所有缓存
     */
    public void destroy() {
        logger.debug("Destroy [" + this.getClass().getName() + "] Start");

        // 这边需要刷新内容
        urlToSessionFactoryMap.clear();

        // The Configuration field is left as is. Only the map is cleared and the singleton
        // reference dropped.
        INSTANCE = null;

        logger.debug("Destroy [" + this.getClass().getName() + "] End");
    }

}
