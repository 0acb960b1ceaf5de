/*
 * Implements a fixed data type with no properties, identified by URI and name, whose instance
 * class subclasses supply through the constructor. Structural queries answer empty or negative: no
 * properties, base types or aliases, index -1, no default values. Identity rests on URI and name
 * alone, so equals and hashCode ignore the instance class.
 */
package com.peldelia.data.sdo.impl.types;

import com.peldelia.data.sdo.impl.AbstractType;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.Collections;
import java.util.List;

/**
 * The base of the built-in data types of the "commonj.sdo" namespace. Two data types are equal
 * when their URI and name are equal.
 */
public class DataType extends AbstractType {

	public static final String SDO_URI = "commonj.sdo";

	protected String name;

	/**
	 * Defaults to the SDO namespace; SimpleType sets it to null.
	 */
	protected String uri = SDO_URI;

	protected Class instanceClass;

	public DataType() {
	}

	public DataType(String name, Class instanceClass) {
		this.name = name;
		this.instanceClass = instanceClass;
	}

	public String getName() {
		return name;
	}

	public String getURI() {
		return uri;
	}

	public Class getInstanceClass() {
		return instanceClass;
	}

	/**
	 * Null never matches. A primitive instance class also matches its exact wrapper: for int.class
	 * and Integer 5, Class.isInstance is false, but the wrapper found for int is Integer, so the
	 * result is true.
	 */
	public boolean isInstance(Object object) {
		Class clz = getInstanceClass();
		return object != null && clz != null && (clz.isInstance(object) || (clz.isPrimitive() && object.getClass() == primitiveWrapper(clz)));
	}

	/**
	 * Creates a one-element primitive array and reads its boxed default; for int.class that is
	 * Integer 0, giving Integer.class.
	 */
	private static Class primitiveWrapper(Class clz) {
		return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(clz, 1), 0).getClass();
	}

	public boolean isDataType() {
		return true;
	}

	public boolean isSequenced() {
		return false;
	}

	public boolean isOpen() {
		return false;
	}

	public boolean isAbstract() {
		return false;
	}

	public List getBaseTypes() {
		return Collections.EMPTY_LIST;
	}

	public List getAliasNames() {
		return Collections.EMPTY_LIST;
	}

	public List getProperties() {
		return Collections.EMPTY_LIST;
	}

	public List getDeclaredProperties() {
		return Collections.EMPTY_LIST;
	}

	public Property getProperty(String propertyName) {
		return null;
	}

	public List getInstanceProperties() {
		return Collections.EMPTY_LIST;
	}

	public Object get(Property property) {
		return null;
	}

	/**
	 * Joins URI and name with a dot, e.g. commonj.sdo.Int; with a null URI only the name is
	 * returned.
	 */
	public String getEntityName() {
		return getURI() == null ? getName() : getURI() + "." + getName();
	}

	public int getPropertyIndex(String propertyName) {
		return -1;
	}

	/**
	 * A new empty array on each call.
	 */
	public Object[] getDefaultValues() {
		return new Object[0];
	}

	/**
	 * Only DataType instances can be equal, and the instance class is not compared. Two types with
	 * the same URI and name are equal even if their classes differ.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DataType)) {
			return false;
		}
		Type t = (Type) obj;
		return eq(getURI(), t.getURI()) && eq(getName(), t.getName());
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Matches equals: the URI hash times 31 plus the name hash, with null counting as 0.
	 */
	public int hashCode() {
		return (getURI() == null ? 0 : getURI().hashCode()) * 31 + (getName() == null ? 0 : getName().hashCode());
	}

	public String toString() {
		return getName() + "<" + getInstanceClass() + ">";
	}
}
