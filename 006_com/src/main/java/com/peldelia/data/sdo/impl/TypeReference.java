/*
 * Stands in for a type known only by URI and name, and resolves it lazily through the shared type
 * registry. The first call that needs type details looks up the registered type and caches it in
 * actualType, and every later delegating method reuses that cached type. getURI, getName, hashCode
 * and toString never resolve. A reference can therefore be hashed, printed and compared with
 * another reference before its target is defined.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.List;

/**
 * A placeholder for a type that is not registered yet. Every call except getURI/getName looks the
 * type up in the type helper and delegates to it.
 */
public class TypeReference extends AbstractType {

	private String uri;

	private String name;

	/**
	 * Null until the first successful lookup; a failed lookup leaves it null, so the next call
	 * tries again.
	 */
	private ExtendedType actualType;

	public TypeReference(String uri, String name) {
		this.uri = uri;
		this.name = name;
	}

	/**
	 * Throws IllegalStateException when the registry has no such type or still returns a
	 * reference, so delegation never lands on another placeholder.
	 */
	public ExtendedType getActualType() {
		if (actualType == null) {
			Type t = ExtendedTypeHelper.eINSTANCE.getType(uri, name);
			if (t == null || t instanceof TypeReference) {
				throw new IllegalStateException("type '" + uri + "#" + name + "' is not defined.");
			}
			actualType = (ExtendedType) t;
		}
		return actualType;
	}

	public String getURI() {
		return uri;
	}

	public String getName() {
		return name;
	}

	public Class getInstanceClass() {
		return getActualType().getInstanceClass();
	}

	public boolean isInstance(Object object) {
		return getActualType().isInstance(object);
	}

	public boolean isDataType() {
		return getActualType().isDataType();
	}

	public boolean isSequenced() {
		return getActualType().isSequenced();
	}

	public boolean isOpen() {
		return getActualType().isOpen();
	}

	public boolean isAbstract() {
		return getActualType().isAbstract();
	}

	public List getBaseTypes() {
		return getActualType().getBaseTypes();
	}

	public List getAliasNames() {
		return getActualType().getAliasNames();
	}

	public List getProperties() {
		return getActualType().getProperties();
	}

	public List getDeclaredProperties() {
		return getActualType().getDeclaredProperties();
	}

	public Property getProperty(String propertyName) {
		return getActualType().getProperty(propertyName);
	}

	public List getInstanceProperties() {
		return getActualType().getInstanceProperties();
	}

	public Object get(Property property) {
		return getActualType().get(property);
	}

	public String getEntityName() {
		return getActualType().getEntityName();
	}

	public int getPropertyIndex(String propertyName) {
		return getActualType().getPropertyIndex(propertyName);
	}

	public Object[] getDefaultValues() {
		return getActualType().getDefaultValues();
	}

	/**
	 * Two references compare by URI and name only, with null turned into "null" on both sides. Any
	 * other object is compared against the resolved type, which triggers the lookup and throws if
	 * the type is still undefined.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof TypeReference) {
			TypeReference o = (TypeReference) obj;
			return String.valueOf(uri).equals(String.valueOf(o.uri)) && String.valueOf(name).equals(String.valueOf(o.name));
		}
		return obj != null && obj.equals(getActualType());
	}

	/**
	 * Built from URI and name alone, so the hash stays the same before and after resolution; a
	 * null part hashes as the string "null".
	 */
	public int hashCode() {
		return String.valueOf(uri).hashCode() * 31 + String.valueOf(name).hashCode();
	}

	public String toString() {
		return uri + "#" + name;
	}
}
