/*
 * Reads or writes one named value, choosing the access by the root's runtime type. A DataObject
 * uses SDO get or set with the path, a Map uses the path as its key, and any other object uses
 * JavaBeans introspection. Bean failures are rethrown as IllegalArgumentException naming the path
 * and the root.
 */
package com.allavan.data.xpath;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Map;

import commonj.sdo.DataObject;

/**
 * Reads and writes a value by path on a DataObject (SDO path), a Map (key) or a bean (property).
 */
public class XPathLocator {

	public static XPathLocator newInstance() {
		return new XPathLocator();
	}

	@SuppressWarnings("rawtypes")
	public Object getValue(Object root, String xpath) {
		if (root instanceof DataObject) {
			return ((DataObject) root).get(xpath);
		}
		if (root instanceof Map) {
			return ((Map) root).get(xpath);
		}
		// A null root reaches this point; the failure inside descriptor is wrapped in the same
		// IllegalArgumentException.
		try {
			return descriptor(root, xpath).getReadMethod().invoke(root);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read [" + xpath + "] of " + root, e);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setValue(Object root, String xpath, Object value) {
		if (root instanceof DataObject) {
			((DataObject) root).set(xpath, value);
			return;
		}
		if (root instanceof Map) {
			((Map) root).put(xpath, value);
			return;
		}
		// A read-only bean property has no write method, so the invoke fails and is reported as
		// "cannot write".
		try {
			descriptor(root, xpath).getWriteMethod().invoke(root, value);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot write [" + xpath + "] of " + root, e);
		}
	}

	/**
	 * Does a linear search over the introspected properties with an exact name match and no
	 * nesting, so "a/b" is looked up as one property name.
	 */
	private PropertyDescriptor descriptor(Object bean, String name) throws Exception {
		for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
			if (pd.getName().equals(name)) {
				return pd;
			}
		}
		throw new IllegalArgumentException("no property [" + name + "] on " + bean.getClass().getName());
	}
}
