/*
 * Schema type description: simple or complex, list or array with its item type, base type,
 * declared or all properties, wildcards, and the Java class it maps to, which can be set later.
 */
package com.allavan.infra.xsd.model;

import java.io.Serializable;
import java.util.List;

public interface IType extends Serializable {

	// 充分描述类型

	boolean isDataType();

	boolean isSimpleType();

	boolean isComplexType();

	boolean isAnonymous();

	boolean isAbstract();

	boolean isList();

	IType getItemType();

	boolean isElementWildcard();

	boolean isAttrWildcard();

	String getURI();

	String getName();

	IType getBaseType();

	Class getMappingJavaClass();

	void setMappingJavaClass(Class mappingClass);

	List<IProperty> getDeclaredProperties();

	List<IProperty> getAllProperties();

	IProperty getProperty(String name);

	boolean isArray();

	String getLocation();

}
