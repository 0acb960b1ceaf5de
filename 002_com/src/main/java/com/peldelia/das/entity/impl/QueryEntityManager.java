/*
 * Turns pseudo-SQL that contains placeholders of the form $QueryEntity[name]$ into SQL for the
 * current database, and detects which database a connection points to. A static block loads
 * dbtypes.properties into a code-to-name mapping whose values also form the list of known database
 * types. getDBType matches the connection's product name against that list and caches the result
 * by URL. parsePseudoSql holds the DAS read lock while it swaps each placeholder for the
 * definition that QueryEntityPool holds under that name. The singleton registers itself with
 * RefreshRegistry, and a refresh only clears the URL cache.
 */
package com.peldelia.das.entity.impl;

import com.allavan.das.entity.DASEntityRuntimeException;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.das.common.ConnectionHelper;
import com.peldelia.ext.das.common.DASLock;
import com.peldelia.ext.das.common.RefreshRegistry;
import com.peldelia.ext.das.common.Refreshable;
import com.peldelia.ext.das.entity.ExceptionConstant;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * <p>方案化SQL定义的解析管理器</p>
 * <ul>
 * <li>注册到RefreshRegistry，刷新时清除缓存</li>
 * <li>单例类，直接访问INSTANCE变量获取对象</li>
 * </ul>
 * 
 */
public class QueryEntityManager implements Refreshable {
    private static final Logger logger = TraceLoggerFactory.getLogger(QueryEntityManager.class);

    public static QueryEntityManager INSTANCE = new QueryEntityManager();

    /**
     * Static fields initialize in source order, so INSTANCE is built while DB_TYPES and mapping
     * are still null; the constructor must not touch them.
     */
    private QueryEntityManager() {
        RefreshRegistry.INSTANCE.register(this);
        init();
    }

    /** <URL, DBType>：URL对应的DB类型缓存 */
    private Map<String, String> connectionDbTypeCache = new HashMap<String, String>();

    /** 支持的DB类型清单 */
    private static final List<String> DB_TYPES = new ArrayList<String>();

    /** 支持的DB类型的映射 */
    private static final Properties mapping = new Properties();

    static {
        // The resource is looked up next to this class's package. If it is missing, the stream is
        // null, load throws, and the RuntimeException makes the class fail to initialize.
        InputStream in = null;
        try {
            in = QueryEntityManager.class.getResourceAsStream("dbtypes.properties");
            mapping.load(in);
            // Properties has no fixed iteration order, so DB_TYPES order, and therefore which type
            // getDBType tries first, follows the hash layout and not the file.
            for (Object db : mapping.values()) {
                DB_TYPES.add((String) db);
            }
        } catch (Throwable t) {
            throw new RuntimeException(t);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 清除URL对应的DB类型缓存
     */
    private void init() {
        connectionDbTypeCache.clear();
    }

    /**
     * 根据数据类型值我们自定义定义的数据类型encode值映射成完全版本的数据类型值，备注：没有找到映射的话，原值返回
     * 
     * @param db 需要映射的数据类型值，AR库类型的encode值
     * @return 替换成完全版的数据类型值
     */
    public static String getActualDB(String db) {
        // A code that is not a key in dbtypes.properties comes back unchanged, so getActualDB is
        // safe to call on names that are already full.
        String actualDB = mapping.getProperty(db);
        // 没找到名字映射,原值返回
        if (actualDB == null) {
            return db;
        }
        return actualDB;
    }

    /**
     * 根据Connection确认当前的数据库类型，备注：会缓存URL和数据库类型的映射关系。
     * 
     * @param conn 当前的数据库连接
     * @return 当前的数据库类型，具体值参考DB_TYPES
     */
    public String getDBType(Connection conn) {
        // Later calls for the same URL return the cached type without reading the product name
        // again.
        String url = ConnectionHelper.getUrl(conn);
        String dbType = connectionDbTypeCache.get(url);
        if (dbType != null) {
            return dbType;
        }
        String productName = ConnectionHelper.getProductName(conn);
        for (int i = 0, length = DB_TYPES.size(); i < length; i++) {
            // The product name is lowercased but the DB_TYPES entry is not, so only entries
            // written in lowercase can ever match. If none matches, or the product name is null,
            // DAS_14101058 is thrown.
            if (productName != null && productName.toLowerCase().contains(DB_TYPES.get(i))) {
                dbType = DB_TYPES.get(i);
                // 建立URL和数据库类型的映射关系，备注：可能会出现多次缓存
                connectionDbTypeCache.put(url, dbType);
                return dbType;
            }
        }
        throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101058, //
                new String[] { productName // 当前的数据库类型：
                });
    }

    /**
     * 将querySql配置值转换成完全符合要求的sql
     * 
     * @param config 配置的Config
     * @return querySql的内容
     */
    private String getQuerySql(QueryEntityDefinition.Config config) {
        String querySql = config.getValue();
        // The type is compared ignoring case. A value of type "sql" is wrapped in parentheses so
        // it can stand where a table name goes; for example "select a from t" becomes "(select a
        // from t)". Any other type is used as a bare table name.
        boolean isSql = config.getType().equalsIgnoreCase("sql");
        // 如果是Sql则补上"()"，如果是表，则直接使用
        if (isSql) {
            querySql = "(" + querySql + ")";
        }
        return querySql;
    }

    /**
     * 根据queryEntityName和当前数据库类型获取最终的querySql
     * 
     * @param queryEntityName 方案化SQL定义的名称
     * @param conn 当前数据库链接
     * @return querySql字符串
     */
    private String getQuerySql(String queryEntityName, Connection conn) {

        // 获取当前数据库类型
        String dbType = this.getDBType(conn);

        // 根据querySql定义名取得具体的sql语句
        QueryEntityDefinition definition = (QueryEntityDefinition) QueryEntityPool.INSTANCE.get(queryEntityName);
        // An unknown definition name aborts the whole parse with DAS_14101027, and no partial SQL
        // is returned.
        if (definition == null) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101027, //
                    new Object[] { queryEntityName, // 方案化SQL定义名
                    });
        }
        // 根据当前数据库类型，从QueryEntity的定义中获取对应的querySql，并返回
        String querySql = getQuerySql(definition.getConfig(dbType));
        return querySql;
    }

    /**
     * 判断该定义名是否存在
     * 
     * @param queryEntityName 方案化SQL定义的名称
     * @return 该定义是否存在，true存在，否则false
     */
    public boolean existDefinition(String queryEntityName) {
        // The name is looked up exactly as given, unlike getDefinition, which first strips the
        // $QueryEntity[ ... ]$ wrapper.
        QueryEntityDefinition definition = (QueryEntityDefinition) QueryEntityPool.INSTANCE.get(queryEntityName);
        if (definition == null) {
            return false;
        }
        return true;
    }

    /**
     * 根据定义名，获取最后一次刷新时所解析的QueryEntityDefinition对象
     * @param queryEntityName 方案化SQL定义的名称
     * @return QueryEntityDefinition对象
     */
    public QueryEntityDefinition getDefinition(String queryEntityName) {
        // Example: " $QueryEntity[emp]$ " is trimmed, and the text between the prefix and the
        // first "]$" gives "emp". A name that has the prefix but no suffix makes indexOf return
        // -1, and substring then throws.
        queryEntityName = queryEntityName.trim();
        if (queryEntityName.startsWith(QUERY_ENTITY_PREFIX)) {
            int suffixIdx = queryEntityName.indexOf(QUERY_ENTITY_SUFFIX);
            queryEntityName = queryEntityName.substring(QUERY_ENTITY_PREFIX.length(), suffixIdx);
        }

        QueryEntityDefinition definition = (QueryEntityDefinition) QueryEntityPool.INSTANCE.get(queryEntityName);
        return definition;
    }

    /** 方案化SQL的前缀 */
    private static final String QUERY_ENTITY_PREFIX = "$QueryEntity[";

    /** 方案化SQL的后缀 */
    private static final String QUERY_ENTITY_SUFFIX = "]$";

    /**
     * 根据ql和当前数据库连接解析为正确的sql语句
     * 
     * @param sql 要解析的sql或hql语句
     * @param conn 当前的数据库连接
     * @return 解析为可执行的sql语句
     */
    public String parsePseudoSql(String sql, Connection conn) {
        // The lock is released in finally, so it is released even when a lookup or the database
        // detection throws.
        DASLock.read_lock();
        try {
            // 使用定义申明快速判别不是伪QL查询语句
            if (!sql.contains(QUERY_ENTITY_PREFIX)) {
                return sql;
            }

            // Example: "select * from $QueryEntity[emp]$ e" gives "select * from " + resolved SQL
            // for emp + " e". Text before each prefix is moved to trueSql, and the prefix, name
            // and suffix are deleted from sb. Resolved SQL is appended to trueSql, not to sb, so
            // placeholders inside a definition are not expanded again. A prefix without a
            // following "]$" makes substring throw.
            StringBuffer trueSql = new StringBuffer();
            StringBuffer sb = new StringBuffer(sql);

            int prefixIdx = sb.indexOf(QUERY_ENTITY_PREFIX);
            while (prefixIdx >= 0) {
                trueSql.append(sb.substring(0, prefixIdx));
                sb.delete(0, prefixIdx);
                sb.delete(0, QUERY_ENTITY_PREFIX.length());
                int suffixIdx = sb.indexOf(QUERY_ENTITY_SUFFIX);
                // 定义名
                String queryEntityName = sb.substring(0, suffixIdx);
                sb.delete(0, suffixIdx);
                sb.delete(0, QUERY_ENTITY_SUFFIX.length());
                // 添加当前数据库的querySql
                trueSql.append(getQuerySql(queryEntityName, conn));
                // 开始下次循环
                prefixIdx = sb.indexOf(QUERY_ENTITY_PREFIX);
            }
            // Whatever follows the last placeholder is appended unchanged.
            trueSql.append(sb);
            return trueSql.toString();
        } finally {
            DASLock.read_unlock();
        }
    }

    /**
     * @inheritDoc
     */
    public void refresh() {
        logger.debug("Refresh [" + this.getClass().getName() + "] Start");
        // Only the URL cache is cleared. The type list and mapping loaded at class initialization
        // are kept.
        init();
        logger.debug("Refresh [" + this.getClass().getName() + "] End");

    }

    /**
     * @inheritDoc
     */
    public void destroy() {
        logger.debug("Destroy [" + this.getClass().getName() + "] Start");
        connectionDbTypeCache.clear();
        // After destroy the mapping is empty, so getActualDB returns every input unchanged.
        // DB_TYPES is also empty, so getDBType throws for any URL it has not cached; the cache was
        // just cleared as well.
        DB_TYPES.clear();
        mapping.clear();
        INSTANCE = null;
        logger.debug("Destroy [" + this.getClass().getName() + "] End");

    }

}
