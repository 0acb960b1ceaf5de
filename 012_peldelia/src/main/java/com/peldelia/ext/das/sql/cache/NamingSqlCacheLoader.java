/*
 * Fills and reads an AbstractCache through two named SQL statements: one loads every row, the
 * other loads one row by key. setCache must run first. It reads NamingSqlCacheProperty, resolves
 * both statements, keeps the load-one MappedStatement, and derives primaryKeys from that
 * statement's parameter class. Every key conversion depends on that setup. Cache entries are
 * stored under key strings: get, put, remove and putAll turn keys into that form, and keySet turns
 * them back into key objects. get preloads all rows into an empty cache, then falls back to the
 * load-one query and caches the row it returns.
 */
package com.peldelia.ext.das.sql.cache;

import com.allavan.common.cache.CacheProperty;
import com.allavan.common.cache.CacheRuntimeException;
import com.allavan.common.cache.ICache;
import com.allavan.common.connection.ConnectionHelper;
import com.allavan.das.sql.INamedSqlSession;
import com.allavan.das.sql.NamedSqlSessionFactory;
import com.allavan.data.xpath.XPathLocator;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.StringUtil;
import com.peldelia.das.sql.impl.SqlMapClientManager;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.mapping.parameter.BasicParameterMap;
import com.ibatis.sqlmap.engine.mapping.parameter.BasicParameterMapping;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.peldelia.ext.common.cache.AbstractCache;
import com.peldelia.ext.common.cache.IDispatchCacheLoader;
import com.peldelia.ext.common.cache.NamingSqlCacheProperty;
import com.peldelia.ext.das.common.DataObjectHelper;

import commonj.sdo.DataObject;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Cache loader backed by named SQL statements.
 * <br>If key is String/Number, treat it as single PK type, its format is keyString = String.valueOf(key)
 * <br>If key is Object, treat it as complex PK type, its format is: key1|key2...
 */
@SuppressWarnings("unchecked")
public class NamingSqlCacheLoader<K, V> implements IDispatchCacheLoader<K, V> {

    /**
     * DataSource name.
     */
    private String datasourceName = "default";

    /**
     * The SQL ID to load one Object by key.
     */
    private String loadOneSqlId;
    
    /**
     * The SQL ID to load all of the Objects.
     */
    private String loadAllSqlId;

    /**
     * Comma separated primary key property names.
     */
    private String pkNames;

    /**
     * Separator used to join primary key values into a key string.
     */
    private static String keySeperator = "|";

    /**
     * Used only to report key strings with the wrong number of parts in buildKeyObjectFromString.
     */
    private static Logger logger = TraceLoggerFactory.getLogger(NamingSqlCacheLoader.class);

    /**
     * The cache this loader works on, set by setCache().
     */
    private AbstractCache<K, V> cache;

    /**
     * Filled by parsePrimaryKeys. Array order fixes each value's position in a composite key
     * string.
     */
    private PrimaryKeyInfo[] primaryKeys;

    /**
     * Reads and writes primary key properties by name on key and row objects. A single instance
     * serves every call of this loader.
     */
    private XPathLocator xpathloc = XPathLocator.newInstance();
    
    /**
     * The MappedStatement for loadOneSql, cached it for performance.
     */
    private MappedStatement loadOneMappedStmt;
    
    /**
     * name is the property path passed to xpathloc. javaClassType selects the parser in
     * parsePkValueFromString.
     */
    private static class PrimaryKeyInfo {
        private String name;

        private Class javaClassType;

        public Class getJavaClassType() {
            return javaClassType;
        }

        public void setJavaClassType(Class javaClassType) {
            this.javaClassType = javaClassType;
        }

        public String getName() {
            return name;
        }

        public void setName(String pkName) {
            this.name = pkName;
        }
    }

    /**
     * @return Returns the datasourceName.
     */
    public String getDatasourceName() {
        return datasourceName;
    }

    /**
     * @param datasourceName
     *            The datasourceName to set.
     */
    public void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    /**
     * @param loadAllSqlId
     *            The loadAllSqlId to set.
     */
    public void setLoadAllSqlId(String loadAllSqlId) {
        this.loadAllSqlId = loadAllSqlId;
        // A statement that is missing, or any failure while looking it up, surfaces as
        // CacheRuntimeException 14102061 naming the id.
        try {
            if (((SqlMapClientImpl) SqlMapClientManager.INSTANCE.getClient()).getMappedStatement(loadAllSqlId) == null) {
            	throw new CacheRuntimeException("14102061", new Object[] { loadAllSqlId });
            }
        } catch (Exception e) {
        	throw new CacheRuntimeException("14102061", new Object[] { loadAllSqlId }, e);
        }
    }

    /**
     * @param loadOneSqlId
     *            The loadOneSqlId to set.
     */
    public void setLoadOneSqlId(String loadOneSqlId) {
        this.loadOneSqlId = loadOneSqlId;
        try {
            // The statement is kept because parseKeyObject, buildKeyObjectFromString and
            // parsePrimaryKeys all read its parameter map. setCache calls this before
            // parsePrimaryKeys.
            loadOneMappedStmt = ((SqlMapClientImpl) SqlMapClientManager.INSTANCE.getClient())
                    .getMappedStatement(loadOneSqlId);
            if(loadOneMappedStmt == null) {
            	throw new CacheRuntimeException("14102061", new Object[] { loadOneSqlId });
            }
        } catch (Exception e) {
        	throw new CacheRuntimeException("14102061", new Object[] { loadOneSqlId }, e);
        }
    }

    /**
     * @return Returns the pkNames.
     */
    public String getPkNames() {
        return pkNames;
    }

    /**
     * @param pkNames
     *            The pkNames to set.
     */
    public void setPkNames(String pkNames) {
        this.pkNames = pkNames;
    }

    public V get(Object key) {
        //check whether its empty, find in db, if not, preload all data
        if (cache.isEmpty()) {
            Map<K, V> alldata = this.preLoad();
            this.cache.putMap(alldata, false);
        }
        // The key is converted the same way preLoad keyed its rows, so an Integer 7 finds the
        // entry stored as "7".
        String keyStr = buildKeyStringFromObject((K) key);
        V v = (V) cache.getValue(keyStr);
        if (v != null) {
            return v;
        }
        Connection conn = null;
        INamedSqlSession session = null;
        //try to find it 
        try {
            conn = ConnectionHelper.getConnection(datasourceName);
            session = NamedSqlSessionFactory.createSQLMapSession(conn);
            // The key is turned into the statement's parameter object. Only the first returned row
            // is used.
            List list = session.queryForList(loadOneSqlId, parseKeyObject(key));
            if (list.size() == 0) {
                return null;
            }
            V vv = (V) list.get(0);
            // The cache key comes from the returned row, not from the argument. The entry
            // therefore matches what preLoad would have produced for that row.
            cache.putValue(buildKeyStringFromObject((K) vv), vv, false);
            return vv;
        } catch (Throwable e) {
            // CacheRuntimeExceptions from key conversion pass through unchanged. Any other failure
            // is wrapped as 14102050 with the SQL id and key.
            if(CacheRuntimeException.class.isAssignableFrom(e.getClass())) {
                throw (CacheRuntimeException)e;
            } else {
            	throw new CacheRuntimeException("14102050", new Object[] { loadOneSqlId, key }, e);
            }
        } finally {
            // Close failures are swallowed so they cannot replace the returned value or the
            // exception already being thrown.
            if (session != null) {
                try {
                    session.close();
                } catch (Throwable e) {
                }
            }
            try {
                if (conn != null && !conn.isClosed())
                    conn.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Converts a key to the parameter object of the load-one statement.
     */
    private Object parseKeyObject(Object key) {
        // Builds the object passed to the load-one statement. For example, with an Integer
        // parameter class an Integer key 7 passes through unchanged. With a bean parameter class
        // and one key property, a String key produces a new bean with that property set.
        Object keyObj = null;
        //if it is the same class, just transform it.
        ParameterMap paramMap = loadOneMappedStmt.getParameterMap();
        Class paramClass = paramMap.getParameterClass();
        // A key that is already of the parameter class, including a prepared composite key object,
        // is used as is.
        if (paramClass.isAssignableFrom(key.getClass())) {
            keyObj = key;
            return keyObj;
        }
        // If the key is String/Number, the cache key PK must be the only PK!
        if (primaryKeys.length == 1) {            
            // A single-PK statement accepts only String, Number, Date, Boolean or primitive keys. Composite keys
            // must already be of the parameter class, or the call fails with 14102054.
            if(String.class.isAssignableFrom(key.getClass())==false
               && !Number.class.isAssignableFrom(key.getClass())
               && !Date.class.isAssignableFrom(key.getClass())
               && !Boolean.class.isAssignableFrom(key.getClass())
               && !key.getClass().isPrimitive()) {
            	// Other key types for a single-PK statement, such as a List, are rejected with
            	// 14102053.
            	throw new CacheRuntimeException("14102053", new Object[] { key.getClass().getName(), paramClass.getName() });
            }
            try {
                keyObj = buildSingleKeyObject(paramClass, primaryKeys[0].getName(), key);
            } catch (Exception e) {
            	throw new CacheRuntimeException("14102055", new Object[] { key, paramClass.getName() }, e);
            }
        } else {
        	// Reached when the statement has several key properties and the key is not an instance
        	// of the parameter class.
        	throw new CacheRuntimeException("14102054", new Object[] { key.getClass().getName(), paramClass.getName() });
        }
        return keyObj;
    }

    /**
     * Creates the parameter object, using an untyped DataObject for DataObject classes and the
     * no-argument constructor otherwise. It then sets the single key property through xpathloc.
     */
    private Object buildSingleKeyObject(Class clazz, String pkName, Object pkValue)
            throws Exception {
        Object obj = null;
        if (DataObject.class.isAssignableFrom(clazz))
            obj = DataObjectHelper.createDataObject(null);
        else
            obj = clazz.newInstance();
        xpathloc.setValue(obj, pkName, pkValue);
        return obj;

    }

    /**
     * Simple keys become String.valueOf(key), or epoch milliseconds for a Date. Objects become their PK values joined by "|", with a
     * Date written as epoch milliseconds. For example, id 7 and a date of 1000 ms give "7|1000".
     */
    private String buildKeyStringFromObject(Object key) {
        if (String.class.isAssignableFrom(key.getClass())
                || Number.class.isAssignableFrom(key.getClass())
                || Date.class.isAssignableFrom(key.getClass())
                || Boolean.class.isAssignableFrom(key.getClass())
                || key.getClass().isPrimitive()) {
            // A single simple value cannot fill a composite key, so 14102060 is thrown before any
            // conversion.
            if (primaryKeys.length > 1) {
                throw new CacheRuntimeException("14102060", new Object[] { key, cache.getCacheName() });
            }
            if (Date.class.isAssignableFrom(key.getClass()))
                return String.valueOf(((Date) key).getTime());
            return String.valueOf(key);
        }
        //get pk;
        StringBuffer buf = new StringBuffer();
        Object oneKey = null;
        boolean isFirst = true;
        for (PrimaryKeyInfo pk: primaryKeys) {
            if (isFirst)
                isFirst = false;
            else
                buf.append(keySeperator);
            // Each key property is read by name in primaryKeys order. A null value throws 14102059
            // rather than producing a partial key.
            oneKey = xpathloc.getValue(key, pk.getName());
            if (oneKey == null) {
            	throw new CacheRuntimeException("14102059", new Object[] { key, pk.getName(),
                        cache.getCacheName() });
            }
            // Dates are written as milliseconds so that parsePkValueFromString can rebuild them
            // with new Date(long).
            if (Date.class.isAssignableFrom(oneKey.getClass())) // date as key!
                buf.append(((Date) oneKey).getTime());
            else
                buf.append(oneKey.toString());
        }
        return buf.toString();
    }

    /**
     * Reverses buildKeyStringFromObject for keySet. With one key, the parsed value is returned
     * directly, for example "42" for a Long key gives 42L. With several keys, a parameter object
     * is created and each part is set on it. For example, key names "id,day" and the string
     * "7|1000" give id 7 and day new Date(1000).
     */
    private Object buildKeyObjectFromString(String keystr) {
        if (primaryKeys.length == 1) {
            return parsePkValueFromString(primaryKeys[0], keystr);
        }
        ParameterMap paramMap = loadOneMappedStmt.getParameterMap();
        Class paramClass = paramMap.getParameterClass();
        Object keyObj = null;
        try {
            if (DataObject.class.isAssignableFrom(paramClass)) {
                // A DataObject parameter gets the SDO type name registered for this parameter map
                // when one exists; otherwise it is created untyped.
                String sdoTypeName = SqlMapClientManager.INSTANCE.getTypeName((BasicParameterMap)paramMap);
                if(sdoTypeName != null) {
                    keyObj = DataObjectHelper.createDataObject(sdoTypeName);
                } else {
                    keyObj = DataObjectHelper.createDataObject(null);
                }
            } else {
                keyObj = paramClass.newInstance();
            }
        } catch (Exception e) {
        	throw new CacheRuntimeException("14102056", new Object[] { loadOneSqlId,
                    paramClass.getName() }, e);
        }
        String[] pkValues = StringUtil.tokenizeToStringArray(keystr, keySeperator);
        // A string whose part count differs from the number of keys is logged and yields null,
        // which keySet then adds to its result.
        if (pkValues.length != primaryKeys.length) {
            logger.error("Invalid key " + keystr + ", not comply to the format " + pkNames);
            return null;
        }
        Object pkValue = null;
        for (int i = 0; i < pkValues.length; i++) {
            pkValue = parsePkValueFromString(primaryKeys[i], pkValues[i]);
            xpathloc.setValue(keyObj, primaryKeys[i].getName(), pkValue);
        }
        return keyObj;
    }

    /**
     * The parser is chosen by declared type. Number format errors propagate. Boolean keys become
     * true only for "true" in any case. An unlisted type, such as BigDecimal, raises 14102058.
     */
    private static Object parsePkValueFromString(PrimaryKeyInfo pkInfo, String pkStr) {
        if (String.class.isAssignableFrom(pkInfo.getJavaClassType()))
            return pkStr;
        if (Integer.class.isAssignableFrom(pkInfo.getJavaClassType())
                || int.class.isAssignableFrom(pkInfo.getJavaClassType()))
            return Integer.parseInt(pkStr);
        if (Long.class.isAssignableFrom(pkInfo.getJavaClassType())
                || long.class.isAssignableFrom(pkInfo.getJavaClassType()))
            return Long.parseLong(pkStr);
        if(Date.class.isAssignableFrom(pkInfo.getJavaClassType()))
            return new Date(Long.parseLong(pkStr));
        if (Float.class.isAssignableFrom(pkInfo.getJavaClassType())
                || float.class.isAssignableFrom(pkInfo.getJavaClassType()))
            return Float.parseFloat(pkStr);
        if (Double.class.isAssignableFrom(pkInfo.getJavaClassType())
                || double.class.isAssignableFrom(pkInfo.getJavaClassType()))
            return Double.parseDouble(pkStr);
        if (Short.class.isAssignableFrom(pkInfo.getJavaClassType())
                || short.class.isAssignableFrom(pkInfo.getJavaClassType()))
            return Short.parseShort(pkStr);
        if (Byte.class.isAssignableFrom(pkInfo.getJavaClassType())
                || byte.class.isAssignableFrom(pkInfo.getJavaClassType()))
            return Byte.parseByte(pkStr);
        if (Boolean.class.isAssignableFrom(pkInfo.getJavaClassType())
                || boolean.class.isAssignableFrom(pkInfo.getJavaClassType()))
            return Boolean.parseBoolean(pkStr);
        // unsupported key type
        throw new CacheRuntimeException("14102058", new Object[] { pkInfo.getJavaClassType().getName() });
    }

    /**
     * Keys every row through buildKeyStringFromObject. Rows that share a key collapse in the map,
     * so a size mismatch means duplicates. For example, three rows with ids 1, 2 and 2 give a map
     * of size 2, and the whole load fails with 14102062.
     */
    private Map<K, V> parseResultMap(List results) {
        Map returnMap = new HashMap<K, V>();
        int srcSize = results.size();
        for (Object obj : results) {
            returnMap.put(buildKeyStringFromObject(obj), obj);
        }
        if (srcSize != returnMap.size())
        {
            throw new CacheRuntimeException("14102062", new Object[] { this.cache.getCacheName() });
        }
        return returnMap;
    }

    /**
     * Runs the load-all statement with a null parameter and returns the keyed map without storing
     * it. get does the storing. Exception wrapping and resource closing follow get, with 14102051
     * as the code.
     */
    public Map<K, V> preLoad() {
        Connection conn = null;
        INamedSqlSession session = null;
        try {
            conn = ConnectionHelper.getConnection(datasourceName);
            session = NamedSqlSessionFactory.createSQLMapSession(conn);
            List results = session.queryForList(loadAllSqlId, null);
            return parseResultMap(results);
        } catch (Throwable e) {
            if(CacheRuntimeException.class.isAssignableFrom(e.getClass())) {
                throw (CacheRuntimeException)e;
            } else {
            	throw new CacheRuntimeException("14102051", new Object[] { loadAllSqlId }, e);
            }
        } finally {
            if (session != null) {
                try {
                    session.close();
                } catch (Throwable e) {
                }
            }
            try {
                if (conn != null && !conn.isClosed())
                    conn.close();
            } catch (Throwable e) {
            }
        }
    }

    public void put(K key, V value) {
        String keyStr = buildKeyStringFromObject(key);
        // Caller writes are keyed the same way as loaded rows and pass true, unlike the loader's
        // own fills in get.
        cache.putValue(keyStr, value, true);
    }

    public V remove(Object key) {
        String keyStr = buildKeyStringFromObject((K) key);
        // Returns whatever the cache held under the derived key string.
        V retobj = (V) cache.removeValue(keyStr, true);
        return retobj;
    }

    @SuppressWarnings("unchecked")
    public Set<K> keySet() {
        // The cache's keys are the key strings built by this loader, despite the K type. Each one
        // is converted back into a key value or parameter object.
        Set<K> keyStrs = cache.getAllKey();
        Set<K> keyObjSet = new HashSet();
        // convert the cached key strings back to key objects
        for (K keyStr : keyStrs) {
            keyObjSet.add((K) buildKeyObjectFromString((String) keyStr));
        }
        return keyObjSet;
    }

    /**
     * Puts every entry of the given map into the cache.
     */
    public void putAll(Map<K, V> t) {
        Set<K> keySet = t.keySet();
        for(K key: keySet){
            // Each key is converted separately, so a key that cannot be converted throws partway
            // through and leaves the earlier entries stored.
            String keyStr = buildKeyStringFromObject(key);
            cache.putValue(keyStr, t.get(key), true);
        }
    }
    
    /**
     * @param cache
     */
    public void setCache(ICache<K, V> cache) {
        // A cache that is not an AbstractCache is rejected with 14102057. A config that is not a
        // NamingSqlCacheProperty is rejected with 14102052, after this.cache has already been
        // assigned.
        if (AbstractCache.class.isAssignableFrom(cache.getClass())) {
            this.cache = (AbstractCache<K, V>) cache;
            CacheProperty cacheConfig = cache.getCacheConfig();
            if (!NamingSqlCacheProperty.class.isAssignableFrom(cacheConfig.getClass())) {
                throw new CacheRuntimeException("14102052", cacheConfig.getClass().getName());
            }
            NamingSqlCacheProperty sqlCacheConfig = (NamingSqlCacheProperty) cache.getCacheConfig();
            setDatasourceName(sqlCacheConfig.getDataSourceName());
            // Must precede parsePrimaryKeys, which reads loadOneMappedStmt.
            setLoadOneSqlId(sqlCacheConfig.getLoadOneSqlID());
            setLoadAllSqlId(sqlCacheConfig.getLoadAllSqlID());
            setPkNames(sqlCacheConfig.getPrimaryKeys());
            //reset pkNames and primaryKeys for correctly parse data--> key Object
            parsePrimaryKeys();
        }
        else{
            throw new CacheRuntimeException("14102057");
        }
    }

    /**
     * Derives primaryKeys from the load-one parameter class. For a simple class such as Long,
     * there is one key named by the first configured name, for example "id". For any other class,
     * the configured names are ignored and the keys come from the statement's parameter mappings
     * in order. pkNames is then rewritten from those mappings, for example "orgId,userId".
     */
    private void parsePrimaryKeys() {
        // These tokens are used only by the simple-type branch.
        String[] pkNamesArr = StringUtil.tokenizeToStringArray(this.pkNames, ",");
        Class paramClass = loadOneMappedStmt.getParameterMap().getParameterClass();
        //if the key is not Object but PrimitiveType or some else.
        if (String.class.isAssignableFrom(paramClass)
            || Date.class.isAssignableFrom(paramClass) 
            || int.class.isAssignableFrom(paramClass)
            || Integer.class.isAssignableFrom(paramClass)
            || long.class.isAssignableFrom(paramClass)
            || Long.class.isAssignableFrom(paramClass)
            || float.class.isAssignableFrom(paramClass)
            || Float.class.isAssignableFrom(paramClass)
            || double.class.isAssignableFrom(paramClass)
            || Double.class.isAssignableFrom(paramClass)
            || short.class.isAssignableFrom(paramClass)
            || Short.class.isAssignableFrom(paramClass)
            || boolean.class.isAssignableFrom(paramClass)
            || Boolean.class.isAssignableFrom(paramClass)
            ||byte.class.isAssignableFrom(paramClass)
            || Byte.class.isAssignableFrom(paramClass)) {
            primaryKeys = new PrimaryKeyInfo[1];
            primaryKeys[0] = new PrimaryKeyInfo();
            primaryKeys[0].setName(pkNamesArr[0]);
            primaryKeys[0].setJavaClassType(paramClass);
        } else {
            PrimaryKeyInfo pk;
            Vector<PrimaryKeyInfo> pks = new Vector();
            // Every parameter mapping of the load-one statement becomes a key, with its property
            // name and Java type taken from the mapping.
            ParameterMapping[] paramMappings = loadOneMappedStmt.getParameterMap().getParameterMappings();
            StringBuffer buf = new StringBuffer();
            boolean isFirst = true;
            for (int j = 0; j < paramMappings.length; j++) {
                BasicParameterMapping basicpm = (BasicParameterMapping) paramMappings[j];
                pk = new PrimaryKeyInfo();
                pk.setName(basicpm.getPropertyName());
                pk.setJavaClassType(basicpm.getJavaType());
                pks.add(pk);
                if(isFirst)
                    isFirst = false;
                else
                    buf.append(",");
                buf.append(pk.getName());
            }
            //reset pkNames
            this.pkNames = buf.toString();
            // The array is sized from the collected mappings, so an empty parameter map yields no
            // keys.
            primaryKeys = new PrimaryKeyInfo[pks.size()];
            pks.toArray(primaryKeys);
        }
    }
}
