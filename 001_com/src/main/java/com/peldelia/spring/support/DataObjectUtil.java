/*
 * SDO helpers: compare or read an entity's name, test whether a property is a simple data type,
 * and create an empty data object for a registered entity type.
 */
package com.peldelia.spring.support;

import com.allavan.system.utility.StringUtil;
import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;

/**
 * SDO工具类
 *
 */
public class DataObjectUtil {

    /**
     * 判断实体名称是否和给定的值相等
     *
     * @param entity 实体对象
     * @param entityName 实体名称
     * @return 匹配和true; 不匹配或实体对象为空则返回false
     */
    public static boolean checkEntityName(DataObject entity, String entityName) {
        // A blank expected name never matches, and a null entity yields a null name, so both give
        // false.
        if (StringUtil.isBlank(entityName)) {
            return false;
        }
        return entityName.equals(getEntityName(entity));
    }

    /**
     * 获取实体名称
     *
     * @param entity 实体对象
     * @return 实体名称
     */
    public static String getEntityName(DataObject entity) {
        // A null entity returns null without calling DataObjectHelper.
        return entity == null ? null : DataObjectHelper.getEntityName(entity);
    }

    /**
     * 判断实体属性是否基本类型
     *
     * @param entity 实体对象
     * @param propertyName 属性名称
     * @return true：属性是基本类型 false：属性不是基本类型
     * @exception EOSRuntimeException
     *                提供的属性名称为空或属性不存在
     */
    public static boolean isDataType(DataObject entity, String propertyName) {
        // A null entity gives false, but a blank name or an unknown property throws, so callers
        // must pass a property the entity's type defines.
        if (entity == null) {
            return false;
        }
        if (StringUtil.isBlank(propertyName)) {
            throw new EOSRuntimeException("24000001", new String[]{propertyName});
        }
        // The entity is cast to ExtendedDataObject, so other DataObject implementations raise
        // ClassCastException.
        ExtendedProperty property = (ExtendedProperty) ((ExtendedDataObject) entity).getInstanceProperty(propertyName);
        if (property == null) {
            throw new EOSRuntimeException("24000022", new String[]{getEntityName(entity), propertyName});
        }

        return property.getType().isDataType();
    }

    /**
     * 创建指定实体名称的空RDBMS实体对象
     *
     * @param entityName 实体名称 如果实体名称为null/空字符串，则返回null
     * @return RDBMS实体对象
     */
    public static DataObject createDataObject(String entityName) {
        // A blank name yields null instead of an error, while a name with no registered type
        // throws.
        if (StringUtil.isBlank(entityName)) {
            return null;
        }

        ExtendedType type = (ExtendedType) ExtendedTypeHelper.eINSTANCE.getType(entityName);
        if (type == null) {
            throw new EOSRuntimeException("24000021", new String[]{entityName});
        }

        // The empty object is created through the default DataFactory from the type that
        // ExtendedTypeHelper registered under this name.
        return DataFactory.INSTANCE.create(type);
    }
}
