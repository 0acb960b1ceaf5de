/*
 * Represents a built-in data type known only by its QName: name and URI come from the local part
 * and namespace, and equality compares those two. Apart from these, every mutator is a no-op and
 * every query answers empty, false or null, except isDataType, which is true, so the type has no
 * properties, base type or mapping class.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.node.EqualsBuilder;
import com.peldelia.infra.xsd.impl.model.extended.IExtendedProperty;
import com.peldelia.infra.xsd.impl.model.extended.IModel;
import com.peldelia.infra.xsd.impl.model.extended.IPropertyHolder;

import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

public class DataType implements IType, IModel {

	private QName	typeQName;

	public DataType(QName typeQName) {
		this.typeQName = typeQName;
	}

	public String getName() {
		return typeQName.getLocalPart();
	}

	public String getURI() {
		return typeQName.getNamespaceURI();
	}

	public QName getTypeQName() {
		return typeQName;
	}

	/**
	 * Equal to any DataType with the same namespace and local name, as two instances built from
	 * equal QNames are; any other class, or null, is not equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (!(object instanceof DataType)) {
			return false;
		}
		DataType other = (DataType) object;
		return new EqualsBuilder().append(this.getURI(), other.getURI()).append(this.getName(), other.getName())
				.isEquals();
	}

	public void addProperty(IExtendedProperty property) {
	}

	public void setMappingJavaClass(Class clazz) {
	}

	public void setOpen(boolean open) {
	}

	/**
	 * Collections.emptyList is immutable, so callers cannot add to it.
	 */
	public List<IProperty> getAllProperties() {
		return Collections.emptyList();
	}

	public IType getBaseType() {
		return null;
	}

	public List<IProperty> getDeclaredProperties() {
		return Collections.emptyList();
	}

	public Class getMappingJavaClass() {
		return null;
	}

	public IProperty getProperty(String name) {
		return null;
	}

	public boolean isAbstract() {
		return false;
	}

	public boolean isAnonymous() {
		return false;
	}

	public boolean isComplexType() {
		return false;
	}

	public boolean isDataType() {
		return true;
	}

	public boolean isMany() {
		return false;
	}

	public boolean isOpen() {
		return false;
	}

	/**
	 * False here is what stops the base-type climb in AttributeProperty at a built-in type.
	 */
	public boolean isSimpleType() {
		return false;
	}

	public void addPropertyHolder(IPropertyHolder property) {
	}

	public boolean isAttrWildcard() {
		return false;
	}

	public boolean isElementWildcard() {
		return false;
	}

	public boolean isList() {
		return false;
	}

	public IType getItemType() {
		return null;
	}

	public boolean isArray() {
		return false;
	}

	public String getLocation() {
		return null;
	}

	public void destory() {
	}

	public void invalidateCacheResult() {
	}

	public void link() {
	}

	public void resolve() {
	}
}
