package com.peldelia.das.entity.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>方案化SQL定义的存储区</p>
 * <ul>
 * <li>该类无并发安全</li>
 * </ul>
 * 
 */
public class QueryEntityPool {
    /** 单例对象 */
    public static final QueryEntityPool INSTANCE = new QueryEntityPool();

    /** 方案化SQL定义的存储区 */
    Map<String, Object> definitions = new HashMap<String, Object>();

    /**
     * 根据方案化SQL的定义名获取方案化SQL的实体定义
     * 
     * @param entityName 方案化SQL定义名
     * @return 方案化SQL的实体定义
     */
    public Object get(String entityName) {
        // A null name is treated as absent on every operation instead of being stored or looked
        // up.
        if (null != entityName) {
            return definitions.get(entityName);
        }
        return null;
    }

    /**
     * 添加一个方案化SQL对象到存储区中
     * 
     * @param entityName 方案化SQL定义名
     * @param model 方案化SQL的实体定义
     */
    public void put(String entityName, Object model) {
        // Putting a name that already exists replaces the old definition; a null model is stored
        // as given.
        if (null != entityName) {
            definitions.put(entityName, model);
        }
    }

    /**
     * 根据方案化SQL定义名，删除其在存储区中所对应的定义对象。
     * 
     * @param entityName 方案化SQL定义名
     * @return entityName对应的存储对象
     */
    public Object remove(String entityName) {
        if (null != entityName) {
            return definitions.remove(entityName);
        }
        return null;
    }
}
