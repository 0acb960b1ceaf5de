/*
 * Treats Java arrays and Lists as one kind of multi-valued container: testing for one, finding its
 * element class, creating an empty one, reading by index, appending, and copying out to Object[].
 * Any non-array object that reaches getItem or addItem is cast to List.
 */
package com.peldelia.ext.infra.xsd.xmlser;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.XSDException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ArrayOrListHelper {

	/**
	 * 检测clazz是否满足以下两个条件之一：<br> 
	 * 1)是数组类型; 2)是List的子类或接口 
	 */
	public static boolean isMatch(Class clazz) {
		if (clazz == null) {
			return false;
		}
		
		return clazz.isArray() || List.class.isAssignableFrom(clazz) ;
	}
	
	/**
	 * 判断属性或类型是否是多值的
	 */
	public static boolean isMatch(IProperty property, IType type) {
		if (property != null && property.isMany()) {
			return true;
		}
		if (type != null && type.isArray()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 根据对象的实参类型获取对象数组的元素类型
	 */
	public static Class getItemClass(Object object) {
		if (object == null) {
			return null;
		}
		
		if (object.getClass().isArray()) {
			return object.getClass().getComponentType();
		}
		
        if (List.class.isAssignableFrom(object.getClass())) {
        	// The class of the first element is used, so the list must be non-empty with a
        	// non-null first item. Arrays instead give their declared component type, for example
        	// Object for an Object[] that holds Strings.
        	return ((List)object).get(0).getClass();
        }
		
		throw new XSDException("OBJECT_IS_NOT_LIST_OR_ARRAY", new Object[] {object.getClass()});
	}
	
	public static Object newInstance(Class clazz) {
		if (clazz == null) {
			return null;
		}
		
		if (clazz.isArray()) {
			return Array.newInstance(clazz.getComponentType(), 0);
		}
		
		// Every non-array class, whether or not it is a List, gets an ArrayList.
		return new ArrayList<Object>();
		
	}
	
	public static Object getItem(Object object, int index) {
		if (object == null) {
			return null;
		}
		Class clazz = object.getClass();
		if (clazz.isArray()) {
			return Array.get(object, index);
		}
		
		List list = (List) object;
		
		return list.get(index);
	}
	
	public static Object addItem(Object object, Object item) {
		if (object == null) {
			return object;
		}
		
		Class clazz = object.getClass();
		// Arrays cannot grow, so a copy one element longer is built. Adding "b" to {"a"} returns a
		// new {"a","b"} and leaves the original untouched, which is why callers must keep the
		// returned value.
		if (clazz.isArray()) {
			int length = Array.getLength(object);
			int addedIdx = length;
			Object newArray = Array.newInstance(clazz.getComponentType(), length + 1);
			System.arraycopy(object, 0, newArray, 0, length);
			Array.set(newArray, addedIdx, item);
			return newArray;
		}
		
		List list = (List) object;
		list.add(item);
		
		return list;
	}
	
	public static Object[] toArray(Object object) {
		if (object == null) {
			return new Object[0];
		}
		
		if (object.getClass().isArray()) {
			int length = Array.getLength(object);
			Object[] ret = new Object[length];
			for (int i = 0; i < length; i++) {
				ret[i] = Array.get(object, i);
			}
			return ret;
		}
		
		if (List.class.isAssignableFrom(object.getClass())) {
			List list = (List) object;
			Object[] ret = new Object[list.size()];
			for (int i = 0; i< list.size(); i++) {
				ret[i] = list.get(i);
			}
			return ret;
		}
		// Any other non-null object becomes a one-element array.
		return new Object[] {object};
	}
}
