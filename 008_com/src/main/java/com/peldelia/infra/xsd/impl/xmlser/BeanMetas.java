/*
 * Collects a class's JavaBeans getters and setters once, at construction, using the standard
 * Introspector, and keeps them so callers can look them up by property name. The "class"
 * pseudo-property and indexed properties are dropped. A property with only a getter lands only in
 * the read map, and one with only a setter lands only in the write maps. Lookups for unknown or
 * dropped names return null.
 */
package com.peldelia.infra.xsd.impl.xmlser;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BeanMetas {

	private Map<String, Method> readMethodNames = new HashMap<String, Method>();

	private Map<String, Method> writeMethodNames = new HashMap<String, Method>();

	/**
	 * Filled only for properties that have a setter, with the type that getPropertyType reports
	 * for them.
	 */
	private Map<String, Class> writePropertyClasses = new HashMap<String, Class>();

	private Class beanClass = null;

	private boolean isStaticDataObject = false;

	public boolean isStaticDataObject() {
		return isStaticDataObject;
	}

	public static BeanMetas newInstance(Class clazz) {
		return new BeanMetas(clazz);
	}

	private BeanMetas(Class clazz) {
		this.beanClass = clazz;
		try {
			BeanInfo beanInfo = null;
			beanInfo = Introspector.getBeanInfo(clazz);
			PropertyDescriptor[] propertyDescriptors = beanInfo
					.getPropertyDescriptors();
			for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
				// "class" comes from Object.getClass(), which every bean has, so it is skipped
				// rather than treated as data.
				if (propertyDescriptor.getName().equals("class")) {
					continue;
				}
				if (propertyDescriptor instanceof IndexedPropertyDescriptor) {// 屏蔽索引访问属性
					continue;
				}
				if (propertyDescriptor.getReadMethod() != null) {
					this.readMethodNames.put(propertyDescriptor.getName(),
							propertyDescriptor.getReadMethod());
				}
				if (propertyDescriptor.getWriteMethod() != null) {
					this.writePropertyClasses.put(propertyDescriptor.getName(),
							propertyDescriptor.getPropertyType());
					this.writeMethodNames.put(propertyDescriptor.getName(),
							propertyDescriptor.getWriteMethod());
				}
			}

		} catch (Exception e) {
			// Any introspection failure is rethrown unchecked, so newInstance declares no checked
			// exception.
			throw new RuntimeException(e);
		}
	}

	public Method getReadMethodName(String propertyName) {
		return this.readMethodNames.get(propertyName);
	}

	public Method getWriteMethodName(String propertyName) {
		return this.writeMethodNames.get(propertyName);
	}

	public Class getWritePropertyClass(String propertyName) {
		return this.writePropertyClasses.get(propertyName);
	}

	public Class getBeanClass() {
		return this.beanClass;
	}

}
