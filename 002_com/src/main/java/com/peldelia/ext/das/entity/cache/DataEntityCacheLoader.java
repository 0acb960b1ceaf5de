/*
 * Lets a cache hold entity objects under flat key strings while callers use key objects, and loads
 * the entries from the database. setCache must run first. It checks the cache and property types,
 * copies the data source and entity name, and calls parsePrimaryKeys. That method reads the
 * Hibernate mapping to fill the ordered primaryKeys list and to set isSingleKey. On an empty
 * cache, get calls preLoad to query every row of the entity through a DAS session. Otherwise, a
 * missing entry is loaded by expanding a key-only entity built by parseKeyObject. keySet, put,
 * putAll and remove convert between key objects and key strings, and the primaryKeys order fixes
 * the token order in every string.
 */
package com.peldelia.ext.das.entity.cache;

import com.allavan.common.cache.CacheProperty;
import com.allavan.common.cache.CacheRuntimeException;
import com.allavan.common.cache.ICache;
import com.allavan.common.connection.ConnectionHelper;
import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.IDASSession;
import com.allavan.data.xpath.XPathLocator;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.StringUtil;
import com.peldelia.das.entity.impl.SessionFactoryManager;
import com.peldelia.das.entity.impl.hibernate.cfg.Configuration;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.Component;
import org.hibernate.mapping.KeyValue;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.hibernate.mapping.SimpleValue;
import org.hibernate.mapping.ToOne;
import com.peldelia.ext.common.cache.AbstractCache;
import com.peldelia.ext.common.cache.DataEntityCacheProperty;
import com.peldelia.ext.common.cache.IDispatchCacheLoader;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 针对数据实体缓存的缓存加载器
 *
 */
public class DataEntityCacheLoader<K, V> implements IDispatchCacheLoader<K, V> {

    /**
     * Used only to log a key string whose token count does not match the key layout.
     */
    private static Logger logger = TraceLoggerFactory.getLogger(DataEntityCacheLoader.class);

    /**
     * Joins key tokens and is also the delimiter given to StringUtil.tokenizeToStringArray when a
     * key string is split back. A key value that itself contains "|" therefore yields an extra
     * token, and the count check in buildKeyObjectFromKeyString then rejects that string.
     */
    private static String keySeperator = "|";// 需注意的是，离开该class使用及定义该变量是需要判断该字符是否被正则表达式认为是特殊含义的字符

    /**
     * Backing store that holds values under key strings; it is assigned in setCache, and every
     * other public method dereferences it.
     */
    private AbstractCache<K, V> cache;

    /**
     * Passed to ConnectionHelper.getConnection; it stays "default" until setCache copies the name
     * from the cache's DataEntityCacheProperty.
     */
    private String dataSourceName = "default";

    private String entityName;

    /**
     * Resolved from entityName in setEntityName; parseKeyObject copies fields only from DataObject
     * keys whose type equals this one.
     */
    private ExtendedType entityType;

    /**
     * 主键信息，包括主键名称和类型
     * 注意如果是FK构成的PK，则将第二级的PK放入其中
     * 即第１级为Entity,SimpleType,第２级为SimpleType
     */
    private List<PrimaryKeyInfo> primaryKeys;

    /**
     * Set by parsePrimaryKeys. When true, String and Number keys are accepted and a key string is
     * one token; when false, only entity keys are accepted and strings are split on keySeperator.
     */
    private boolean isSingleKey = true;

    /**
     * Reads and writes key properties by name on DataObjects, both on flat entities and on
     * referenced entities.
     */
    private XPathLocator xpathloc;

    /**
     * 创建该类的实例
     */
    public DataEntityCacheLoader() {
        super();
        this.xpathloc = XPathLocator.newInstance();
        // Stays empty until parsePrimaryKeys fills it. parsePrimaryKeys appends without clearing,
        // so setCache is expected to run once per loader.
        this.primaryKeys = new ArrayList<PrimaryKeyInfo>(5);
    }

    /**
     * Describes one identifier property: either a plain key with its Java type, or, when isEntity
     * is set, a reference whose target entity's key properties sit in refEntityPKs. Nesting goes
     * only one level, because parsePrimaryKeys rejects references inside a referenced key.
     */
    private static class PrimaryKeyInfo {
        private String name;

        private boolean isEntity = false;// 是否一对一关系型的复合主键

        private Class javaClassType;

        private String refEntityName;

        /**
         * Created lazily by addRefEntityPK and left null for plain keys.
         */
        private List<PrimaryKeyInfo> refEntityPKs;// 第二级主键的信息

        public PrimaryKeyInfo(String name) {
            this.name = name;
        }

        public PrimaryKeyInfo(String name, Class javaClassType) {
            super();
            this.name = name;
            this.javaClassType = javaClassType;
        }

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

        public boolean isEntity() {
            return isEntity;
        }

        public void setEntity(boolean isEntity) {
            this.isEntity = isEntity;
        }

        public String getRefEntityName() {
            return refEntityName;
        }

        public void setRefEntityName(String refEntityName) {
            this.refEntityName = refEntityName;
        }

        public void addRefEntityPK(PrimaryKeyInfo pkInfo) {
            if (this.refEntityPKs == null) {
                refEntityPKs = new ArrayList<PrimaryKeyInfo>(3);
            }
            this.refEntityPKs.add(pkInfo);
        }

        public List<PrimaryKeyInfo> getRefEntityPKs() {
            return refEntityPKs;
        }

        /**
         * For a reference key with sub-keys a and b this returns "a,b". It is only used to
         * describe the expected key format in the error log.
         */
        public String getPKNames() {
            if (!this.isEntity) {
                return this.name;
            }
            StringBuffer buf = new StringBuffer();
            boolean isFirst = true;
            for (PrimaryKeyInfo pk : this.refEntityPKs) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    buf.append(",");
                }
                buf.append(pk.getName());
            }
            return buf.toString();
        }
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public void setEntityName(String entityName) {
        // Failing here on null or an unknown type means a misconfigured cache is reported when
        // setCache runs, not at the first lookup.
        if (entityName == null) {
            throw new IllegalArgumentException("entityName parameter should not be null");
        }
        this.entityName = entityName;
        this.entityType = (ExtendedType)ExtendedTypeHelper.eINSTANCE.getType(this.entityName);
        if (this.entityType == null) {
            throw new CacheRuntimeException("14101114", new Object[] {entityName});
        }
    }

    public void setCache(ICache<K, V> cache) {
        // Only AbstractCache is accepted, because this loader calls its string-keyed putValue,
        // getValue, getAllKey, putMap and removeValue.
        if (!AbstractCache.class.isAssignableFrom(cache.getClass())) {
            throw new CacheRuntimeException("14101101");
        }
        this.cache = (AbstractCache)cache;
        CacheProperty cacheConfig = cache.getCacheConfig();
        // The data source and entity name can only be read from a DataEntityCacheProperty, so any
        // other property type is rejected.
        if (!DataEntityCacheProperty.class.isAssignableFrom(cacheConfig.getClass())) {
            throw new CacheRuntimeException("DataEntityCache's cacheProperty should use "
                + (DataEntityCacheProperty.class.getName() + ", not " + cacheConfig.getClass().getName()));
        }
        DataEntityCacheProperty entityCacheConfig = (DataEntityCacheProperty)cache.getCacheConfig();
        // The entity name must be set before parsePrimaryKeys, which looks up the mapping by
        // entityName and puts the cache name in its errors.
        this.setDataSourceName(entityCacheConfig.getDataSourceName());
        this.setEntityName(entityCacheConfig.getDataEntityQName());
        parsePrimaryKeys();
    }

    /**
     * The cache holds key strings, so each one is rebuilt: a single key becomes a typed simple
     * value, and a composite key becomes a key-only DataObject. A malformed composite string comes
     * back as null and is added to the set as null.
     */
    public Set<K> keySet() {
        Set<K> keyStrs = cache.getAllKey();
        Set<K> keyObjSet = new HashSet<K>();
        for (K keyStr : keyStrs) {
            keyObjSet.add((K)buildKeyObjectFromKeyString((String)keyStr));
        }
        return keyObjSet;
    }

    public void put(K key, V value) {
        // build the key string from the key object
        String keyStr = buildKeyStringFromKeyObject(key);
        cache.putValue(keyStr, value, true);
    }

    /**
     * Each key is converted separately, so two key objects that produce the same string overwrite
     * each other, and the later one iterated wins.
     */
    public void putAll(Map<K, V> t) {
        Set<K> keySet = t.keySet();
        for (K key : keySet) {
            // build the key string from the key object
            String keyStr = buildKeyStringFromKeyObject(key);
            cache.putValue(keyStr, t.get(key), true);
        }
    }

    public V get(Object key) {
        // An empty cache is treated as never loaded. The first get stores every row from preLoad,
        // and a cache that becomes empty later is fully reloaded on the next get.
        if (cache.isEmpty()) {
            Map<K, V> alldata = preLoad();
            cache.putMap(alldata, false);
        }
        // This must produce the same string that parseResultMap built during preload, so that
        // preloaded rows are found. For example, Integer 5 and String "5" both give "5".
        String keyStr = buildKeyStringFromKeyObject(key);
        V v = (V)cache.getValue(keyStr);
        if (v != null) {
            return v;
        }

        Connection conn = null;
        IDASSession session = null;
        try {
            conn = ConnectionHelper.getConnection(this.dataSourceName);
            // 实例化DAS Session
            session = DASManager.createDasSession(conn);
            // 扩展实体数据
            DataObject entity = parseKeyObject(key);
            // The key-only entity from parseKeyObject is handed to expandEntity, and the same
            // object is cached and returned when the call reports success.
            boolean success = session.expandEntity(entity);
            if (success) {
                V ret = (V)entity;
                // 缓存取得的结果，key需要重新以解析后的实体来生成，以确保必然正确
                this.cache.putValue(buildKeyStringFromKeyObject(entity), ret, false);
                return ret;
            } else {
                // Nothing is cached on a miss, so every later get for the same key queries the
                // database again.
                return null;
            }
        } catch (Throwable e) {
            // CacheRuntimeExceptions, such as those raised by parseKeyObject for bad keys, pass
            // through unchanged; any other failure is wrapped with the entity name and the key.
            if (CacheRuntimeException.class.isAssignableFrom(e.getClass())) {
                throw (CacheRuntimeException)e;
            } else {
                throw new CacheRuntimeException("14101107", new Object[] {entityName, key}, e);
            }
        } finally {
            // The session is closed before its connection. Errors while closing are swallowed so
            // they cannot replace the returned value or the exception already being thrown.
            if (session != null) {
                try {
                    session.close();
                } catch (Throwable e) {
                }
            }
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (Throwable e) {
            }
        }
    }

    public Map<K, V> preLoad() {
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = ConnectionHelper.getConnection(this.dataSourceName);
            // 实例化DAS Session
            session = DASManager.createDasSession(conn);
            // A fresh template built from the entity name is turned into query criteria, and the
            // query's rows become the preloaded map.
            DataObject template = DataObjectHelper.createDataObject(this.entityName);
            List<DataObject> results = session.query(DASManager.template2DASCriteria(template, session));
            // The map's keys are key strings cast to K, which matches what the cache stores.
            return parseResultMap(results);
        } catch (Throwable e) {
            if (CacheRuntimeException.class.isAssignableFrom(e.getClass())) {
                throw (CacheRuntimeException)e;
            } else {
                throw new CacheRuntimeException("14101103", new Object[] {entityName}, e);
            }
        } finally {
            if (session != null) {
                try {
                    session.close();
                } catch (Throwable e) {
                }
            }
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (Throwable e) {
            }
        }
    }

    public V remove(Object key) {
        // The same key conversion as put, so an entity key and its equivalent simple value remove
        // the same entry.
        String keyStr = buildKeyStringFromKeyObject(key);
        V retobj = (V)cache.removeValue(keyStr, true);
        return retobj;
    }

    /**
     * A single identifier property gives one plain key. Otherwise the identifier must be a
     * Component, and each of its properties becomes either a plain SimpleValue key or a ToOne
     * reference. For a reference, the referenced entity's own identifier is read one level down.
     */
    private void parsePrimaryKeys() {
        Configuration config = SessionFactoryManager.INSTANCE.getConfiguration();
        PersistentClass persistClass = config.getClassMapping(this.entityName);
        if (persistClass == null) {
            throw new CacheRuntimeException("14101108", new Object[] {this.cache.getCacheName(), this.entityName});
        }
        if (persistClass.hasIdentifierProperty()) {
            Property keyProp = persistClass.getIdentifierProperty();
            // Only the first mapped column is checked. An identifier named queryEntityId on column
            // $queryEntityId$ makes the entity uncacheable.
            if (keyProp.getName().equals("queryEntityId")
                && ((Column)keyProp.getColumnIterator().next()).getName().equals("$queryEntityId$")) {
                throw new CacheRuntimeException("14101113", new Object[] {this.cache.getCacheName(), this.entityName});
            }
            // The returned class is later used by buildSimplePKValueFromString to turn a token
            // back into a typed value.
            primaryKeys.add(new PrimaryKeyInfo(keyProp.getName(), keyProp.getType().getReturnedClass()));
        } else {
            KeyValue keyValue = persistClass.getIdentifier();
            // Identifiers that are neither a single property nor a Component are rejected.
            if (!Component.class.isAssignableFrom(keyValue.getClass())) {
                throw new CacheRuntimeException("14101109", new Object[] {this.entityName});
            }
            Component keys = (Component)keyValue;
            Iterator it = keys.getPropertyIterator();
            while (it.hasNext()) {
                Property keyProp = (Property)it.next();
                if (ToOne.class.isAssignableFrom(keyProp.getValue().getClass())) {
                    ToOne keyType = (ToOne)keyProp.getValue();
                    PrimaryKeyInfo pkinfo = new PrimaryKeyInfo(keyProp.getName());
                    pkinfo.setEntity(true);
                    pkinfo.setRefEntityName(keyType.getReferencedEntityName());
                    PersistentClass subPersistClass = config.getClassMapping(pkinfo.getRefEntityName());
                    // The referenced entity may itself have a single identifier or a Component of
                    // simple properties.
                    if (subPersistClass.hasIdentifierProperty()) {
                        Property subkeyProperty = subPersistClass.getIdentifierProperty();
                        pkinfo.addRefEntityPK(new PrimaryKeyInfo(subkeyProperty.getName(), subkeyProperty.getType().getReturnedClass()));
                    } else {
                        KeyValue subKeyValue = subPersistClass.getIdentifier();
                        if (!Component.class.isAssignableFrom(subKeyValue.getClass())) {
                            throw new CacheRuntimeException("14101109", new Object[] {this.entityName});
                        }
                        Component subkeys = (Component)subKeyValue;
                        Iterator subit = subkeys.getPropertyIterator();
                        while (subit.hasNext()) {
                            Property subkeyProp = (Property)subit.next();
                            // A reference inside the referenced entity's key would need a second
                            // level of nesting, which the key strings cannot express, so it is
                            // rejected.
                            if (ToOne.class.isAssignableFrom(subkeyProp.getValue().getClass())) {
                                throw new CacheRuntimeException("", new Object[] {this.entityName});
                            }
                            // Sub-properties that are neither ToOne nor SimpleValue are skipped
                            // without an error.
                            if (SimpleValue.class.isAssignableFrom(subkeyProp.getValue().getClass())) {
                                pkinfo.addRefEntityPK(new PrimaryKeyInfo(subkeyProp.getName(), subkeyProp.getType()
                                    .getReturnedClass()));
                            }
                        }
                    }
                    // Keys are appended in the Component's property order, and that order fixes
                    // the token order in every key string.
                    primaryKeys.add(pkinfo);
                } else if (SimpleValue.class.isAssignableFrom(keyProp.getValue().getClass())) {
                    primaryKeys.add(new PrimaryKeyInfo(keyProp.getName(), keyProp.getType().getReturnedClass()));
                } else {
                    // 不支持其他类型的主键
                    throw new CacheRuntimeException("unspported primary key type " + keyProp.getValue());
                }
            }
        }
        // 如果只有一个主键，且未引用其他实体,或者只有一个基于引用其他实体的1级复合主键的ID，且引用的实体只有一个简单型ID，则可使用简单字符串容器
        if ((primaryKeys.size() == 1 && !primaryKeys.get(0).isEntity())
            || (primaryKeys.size() == 1 && primaryKeys.get(0).isEntity() && primaryKeys.get(0).getRefEntityPKs().size() == 1)) {
            // For example, one reference key whose target has a single id gives true and a key
            // string like "7". Two plain keys give false and a string like "5|9".
            this.isSingleKey = true;
        } else {
            this.isSingleKey = false;
        }
    }

    /**
     * Each row is keyed by the string built from the row itself. If two rows give the same string,
     * the one later in the result list replaces the earlier one.
     */
    private Map<K, V> parseResultMap(List<DataObject> results) {
        Map<K, V> returnMap = new HashMap<K, V>();
        for (DataObject obj : results) {
            returnMap.put((K)buildKeyStringFromKeyObject(obj), (V)obj);
        }
        return returnMap;
    }

    /**
     * 从key对象中解析出主键信息
     * @param key key对象可能为以下类型：
     * 1:entity类型,仅拷贝其主键字段的值；
     * 2:字符串、数字或基本类型，仅适用于单主键实体.
     */
    private DataObject parseKeyObject(Object key) {
        DataObject newKeyObj = null;
        if (DataObject.class.isAssignableFrom(key.getClass())) {
            DataObject sdoKey = (DataObject)key;
            // A DataObject of any other type falls through to the simple-value branch, and both
            // branches below reject it because it is not a String or a Number.
            if (sdoKey.getType().equals(this.entityType)) {
                // A new object is created so that only key fields are set; any other values the
                // caller put on the key object are not carried into the lookup.
                newKeyObj = DataFactory.INSTANCE.create(this.entityType);
                // 仅拷贝主键字段的值
                for (PrimaryKeyInfo pk : primaryKeys) {
                    if (pk.isEntity()) {
                        // 若是Entity,则先创建Entity的对象，再将直接PK设置
                        DataObject newRefObj = DataObjectHelper.createDataObject(pk.getRefEntityName());
                        Object oldRefObj = xpathloc.getValue(key, pk.getName());
                        if (oldRefObj == null) {// 若仍引用对象为空值,则报错
                            throw new CacheRuntimeException("14101112", new Object[] {key,
                                pk.getName() + "[" + pk.getRefEntityName() + "]", this.cache.getCacheName()});
                        }
                        // Each sub-key must be present, because expandEntity needs the complete
                        // reference key.
                        for (PrimaryKeyInfo subpk : pk.getRefEntityPKs()) {
                            Object refEntityKeyValue = xpathloc.getValue(oldRefObj, subpk.getName());
                            if (refEntityKeyValue == null) {// 若仍引用的主键属性为空值,则报错
                                throw new CacheRuntimeException("14101111", new Object[] {key, subpk.getName(),
                                    this.entityName});
                            } else {
                                xpathloc.setValue(newRefObj, subpk.getName(), refEntityKeyValue);
                            }
                        }
                        // 再将对应引用对象值设置到主键的对象属性值,必须包含在循环内
                        xpathloc.setValue(newKeyObj, pk.getName(), newRefObj);
                    } else {
                        // Plain key values are copied as found; in get, a null one has already
                        // been rejected by buildKeyStringFromKeyObject.
                        xpathloc.setValue(newKeyObj, pk.getName(), xpathloc.getValue(sdoKey, pk.getName()));
                    }
                }
                return newKeyObj;
            }
        }
        if (this.isSingleKey) {
            // A boxed Boolean or Character key fails this check, since neither is a String nor a
            // Number.
            if (!String.class.isAssignableFrom(key.getClass()) && !Number.class.isAssignableFrom(key.getClass())
                && !key.getClass().isPrimitive()) {
                throw new CacheRuntimeException("14101105", new Object[] {key.getClass().getName(), this.entityName});// 对单主键实体,其key对象必须为string或者number
            }
            try {
                // The value is passed through without converting it to the key's Java type. Any
                // exception while setting it is wrapped with the key and the entity name.
                newKeyObj = buildSingleKeyFromSimpleObject(primaryKeys.get(0), key);
            } catch (Exception e) {
                throw new CacheRuntimeException("14101104", new Object[] {key, this.entityName}, e);
            }
        } else {
            throw new CacheRuntimeException("14101106", new Object[] {key.getClass().getName(), this.entityName});//组合键实体，其key类型只允许排除实体型的数据对象
        }
        return newKeyObj;
    }

    /**
     * Reverses buildStringFromSimpleObject for one token. For example, Long with "42" gives 42L,
     * and Date with "1000" gives a Date whose getTime is 1000. A non-numeric token for a numeric
     * type throws NumberFormatException. Boolean yields true only for "true", ignoring case.
     * Unlisted types, for example BigDecimal, throw.
     */
    private static Object buildSimplePKValueFromString(Class clazz, String str) {
        if (String.class.isAssignableFrom(clazz)) {
            return str;
        } else if (Integer.class.isAssignableFrom(clazz) || int.class.isAssignableFrom(clazz)) {
            return Integer.parseInt(str);
        } else if (Long.class.isAssignableFrom(clazz) || long.class.isAssignableFrom(clazz)) {
            return Long.parseLong(str);
        } else if (Date.class.isAssignableFrom(clazz)) {
            return new Date(Long.parseLong(str));
        } else if (Float.class.isAssignableFrom(clazz) || float.class.isAssignableFrom(clazz)) {
            return Float.parseFloat(str);
        } else if (Double.class.isAssignableFrom(clazz) || double.class.isAssignableFrom(clazz)) {
            return Double.parseDouble(str);
        } else if (Short.class.isAssignableFrom(clazz) || short.class.isAssignableFrom(clazz)) {
            return Short.parseShort(str);
        } else if (Byte.class.isAssignableFrom(clazz) || byte.class.isAssignableFrom(clazz)) {
            return Byte.parseByte(str);
        } else if (Boolean.class.isAssignableFrom(clazz) || boolean.class.isAssignableFrom(clazz)) {
            return Boolean.parseBoolean(str);
        } else {
            throw new CacheRuntimeException("14102058", new Object[] {clazz.getName()});// 不支持的简单类型
        }
    }

    /**
     * 由key对象构建缓存中使用的主键字符串
     * @param key key对象可能为以下类型：
     * 1:entity类型,按主键顺序拼接各主键字段的值；
     * 2:字符串、数字或基本类型，仅适用于单主键实体.
     */
    private String buildKeyStringFromKeyObject(Object key) {
        // A String, Number or primitive is treated as the whole key and is only valid when
        // isSingleKey is true.
        if (String.class.isAssignableFrom(key.getClass()) || Number.class.isAssignableFrom(key.getClass())
            || key.getClass().isPrimitive()) {
            //直接将对象字符串化即可
            if (this.isSingleKey) {
                return buildStringFromSimpleObject(key);
            } else {
                throw new CacheRuntimeException("14101102", new Object[] {key, this.cache.getCacheName()});
            }
        }
        // Any other key object, normally an entity, is read property by property in primaryKeys
        // order.
        StringBuffer buf = new StringBuffer();
        boolean isFirst = true;
        // 按照order组装结果
        for (PrimaryKeyInfo pk : primaryKeys) {
            if (isFirst) {
                isFirst = false;
            } else {
                // Top-level keys and the sub-key values of a referenced entity are all joined by
                // "|". For example, a plain key 5 followed by an entity key whose two sub-keys are 7
                // and 8 gives "5|7|8", one token per sub-key as buildKeyObjectFromKeyString expects.
                buf.append(DataEntityCacheLoader.keySeperator);
            }
            if (pk.isEntity()) {//引用实体的复合键,特殊处理
                // A null reference is rejected because its sub-keys are needed as tokens.
                Object refEntity = xpathloc.getValue(key, pk.getName());
                if (refEntity == null) {// 若仍引用对象为空值,则报错
                    throw new CacheRuntimeException("14101112", new Object[] {key,
                        pk.getName() + "[" + pk.getRefEntityName() + "]", this.cache.getCacheName()});
                }
                boolean isFirstSub = true;
                for (PrimaryKeyInfo subpk : pk.getRefEntityPKs()) {
                    Object oneKey = xpathloc.getValue(refEntity, subpk.getName());
                    if (oneKey != null) {
                        if (!isFirstSub) {
                            buf.append(DataEntityCacheLoader.keySeperator);
                        }
                        isFirstSub = false;
                        buf.append(buildStringFromSimpleObject(oneKey));
                    } else {
                        // A missing sub-key would shift every later token, so it is rejected
                        // rather than skipped.
                        throw new CacheRuntimeException("14102059", new Object[] {key, subpk.getName(),
                            this.cache.getCacheName()});//复合主键某个字段没有设置正确的值
                    }
                }
            } else {
                Object oneKey = xpathloc.getValue(key, pk.getName());
                if (oneKey != null) {
                    buf.append(buildStringFromSimpleObject(oneKey));
                } else {
                    throw new CacheRuntimeException("14102059", new Object[] {key, pk.getName(),
                        this.cache.getCacheName()});//复合主键某个字段没有设置正确的值
                }
            }
        }
        return buf.toString();
    }

    /**
     * 从Simple的对象构建其在此处KeyString的标准表达
     * 此处，Date对象将被直接表示为long的毫秒值的字符串形式
     */
    private String buildStringFromSimpleObject(Object obj) {
        if (Date.class.isAssignableFrom(obj.getClass())) {//date的处理需要特别，否则打印出的字符串会因时区的关系使毫秒值无效。
            return String.valueOf(((Date)obj).getTime());
        } else {
            return obj.toString();
        }
    }

    /**
     * Builds a key-only entity from one simple value. For a reference key, a referenced object
     * with its single sub-key set to the value is created and attached under the key's name;
     * otherwise the value is set on the key property.
     */
    private DataObject buildSingleKeyFromSimpleObject(PrimaryKeyInfo pk, Object pkValue) throws Exception {
        DataObject keyObj = DataObjectHelper.createDataObject(this.entityName);
        if (pk.isEntity()) {
            DataObject refKeyObj = DataObjectHelper.createDataObject(pk.getRefEntityName());
            xpathloc.setValue(refKeyObj, pk.getRefEntityPKs().get(0).getName(), pkValue);
            xpathloc.setValue(keyObj, pk.getName(), refKeyObj);
        } else {
            xpathloc.setValue(keyObj, pk.getName(), pkValue);
        }
        return keyObj;
    }

    /**
     * For example, with keys [a: Long, b: reference with sub-keys Integer and String], "5|7|x"
     * splits into 3 tokens. The expected count is 1 + 2 = 3, so the result is a = 5L and b holding
     * 7 and "x".
     */
    private Object buildKeyObjectFromKeyString(String keystr) {
        if (this.isSingleKey) {
            PrimaryKeyInfo pk = primaryKeys.get(0);
            if (pk.isEntity()) {
                // A single key string holds the referenced entity's only sub-key, so it is typed
                // by that sub-key and returned as a plain value, not an entity.
                return buildSimplePKValueFromString(primaryKeys.get(0).getRefEntityPKs().get(0).getJavaClassType(),
                    keystr);
            } else {
                return buildSimplePKValueFromString(primaryKeys.get(0).getJavaClassType(), keystr);
            }
        } else {
            DataObject keyObj = DataObjectHelper.createDataObject(this.entityName);
            String[] pkValues = StringUtil.tokenizeToStringArray(keystr, DataEntityCacheLoader.keySeperator);
            // 引用实体的主键按其各个第二级主键计数
            int keyCount = 0;
            for (PrimaryKeyInfo pk : primaryKeys) {
                if (!pk.isEntity()) {
                    keyCount++;
                } else if (pk.getRefEntityPKs() != null) {
                    keyCount += pk.getRefEntityPKs().size();
                }
            }
            // A string with the wrong number of tokens is logged and yields null instead of
            // throwing, so keySet does not fail on one bad entry.
            if (pkValues.length != keyCount) {
                logger.error("Invalid key " + keystr + ", not comply to the format " + getPKNames());
                return null;
            }
            // cnt runs across all tokens, moving past plain keys and through each reference's
            // sub-keys in turn.
            int cnt = 0;
            for (int i = 0; i < primaryKeys.size(); i++) {
                PrimaryKeyInfo pk = primaryKeys.get(i);
                if (!pk.isEntity) {
                    Object pkValue = buildSimplePKValueFromString(pk.getJavaClassType(), pkValues[cnt++]);
                    xpathloc.setValue(keyObj, pk.getName(), pkValue);
                } else {
                    Object refKeyObj = DataObjectHelper.createDataObject(pk.getRefEntityName());
                    for (PrimaryKeyInfo subpk : pk.getRefEntityPKs()) {
                        Object subPKValue = buildSimplePKValueFromString(subpk.getJavaClassType(), pkValues[cnt++]);
                        xpathloc.setValue(refKeyObj, subpk.getName(), subPKValue);
                    }
                    xpathloc.setValue(keyObj, pk.getName(), refKeyObj);
                }
            }
            return keyObj;
        }
    }

    /**
     * Builds the expected key format for the error log, such as "a,b1,b2" for a plain key a
     * followed by a reference with sub-keys b1 and b2.
     */
    private String getPKNames() {
        if (this.isSingleKey) {
            return primaryKeys.get(0).getPKNames();
        } else {
            StringBuffer buf = new StringBuffer();
            boolean isFirst = true;
            for (PrimaryKeyInfo pk : this.primaryKeys) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    buf.append(",");
                }
                buf.append(pk.getPKNames());
            }
            return buf.toString();
        }
    }
}
