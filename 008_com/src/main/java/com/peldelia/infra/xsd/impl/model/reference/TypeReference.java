/*
 * A placeholder for a named type, handed out by the namespace's reference table. Every IType
 * query, and setMappingJavaClass, goes to the connected type and throws IllegalStateException
 * while the reference is unconnected. Equality and hashing follow the target, so once connected
 * the reference and the type it stands for compare equal and hash alike.
 */
package com.peldelia.infra.xsd.impl.model.reference;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;

import java.util.List;

/**
 * Stands for a named type; every call goes to the type it is connected to.
 */
public class TypeReference extends AbstractReference<IType> implements IType {

	private static final long serialVersionUID = 1L;

	public TypeReference(String uri, String name) {
		super(uri, name);
	}

	/**
	 * Another TypeReference is first unwrapped to its target. An unconnected reference is equal
	 * only to itself, even against another unconnected reference with the same name.
	 */
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (object instanceof TypeReference) {
			object = ((TypeReference) object).getTarget();
		}
		return target != null && target.equals(object);
	}

	public int hashCode() {
		return target != null ? target.hashCode() : super.hashCode();
	}

	public boolean isDataType() {
		return target().isDataType();
	}

	public boolean isSimpleType() {
		return target().isSimpleType();
	}

	public boolean isComplexType() {
		return target().isComplexType();
	}

	public boolean isAnonymous() {
		return target().isAnonymous();
	}

	public boolean isAbstract() {
		return target().isAbstract();
	}

	public boolean isList() {
		return target().isList();
	}

	public IType getItemType() {
		return target().getItemType();
	}

	public boolean isElementWildcard() {
		return target().isElementWildcard();
	}

	public boolean isAttrWildcard() {
		return target().isAttrWildcard();
	}

	public IType getBaseType() {
		return target().getBaseType();
	}

	public Class getMappingJavaClass() {
		return target().getMappingJavaClass();
	}

	/**
	 * The mapping class is stored on the target, so every reference to that type sees it.
	 */
	public void setMappingJavaClass(Class mappingClass) {
		target().setMappingJavaClass(mappingClass);
	}

	public List<IProperty> getDeclaredProperties() {
		return target().getDeclaredProperties();
	}

	public List<IProperty> getAllProperties() {
		return target().getAllProperties();
	}

	public IProperty getProperty(String name) {
		return target().getProperty(name);
	}

	public boolean isArray() {
		return target().isArray();
	}

	public String getLocation() {
		return target().getLocation();
	}
}
