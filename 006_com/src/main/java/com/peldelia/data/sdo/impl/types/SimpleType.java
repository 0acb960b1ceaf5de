package com.peldelia.data.sdo.impl.types;

import java.util.ArrayList;
import java.util.List;

/**
 * A named restriction of a built-in data type, e.g. an XSD simple type. Its instance class is
 * the class of its base type.
 */
public class SimpleType extends DataType {

	protected DataType baseType;

	/**
	 * Holds the base type as its only entry, or stays empty when built without one; getBaseTypes
	 * returns this list itself.
	 */
	protected List baseTypes = new ArrayList(1);

	protected boolean XSD = false;

	public SimpleType() {
		this.uri = null;
	}

	public SimpleType(String name, DataType baseType) {
		this.uri = null;
		this.name = name;
		this.baseType = baseType;
		if (baseType != null) {
			baseTypes.add(baseType);
		}
	}

	public void setURI(String uri) {
		this.uri = uri;
	}

	public Class getInstanceClass() {
		// Without a base type there is no instance class.
		return baseType == null ? null : baseType.getInstanceClass();
	}

	public List getBaseTypes() {
		return baseTypes;
	}

	public DataType getBaseType() {
		return baseType;
	}

	public boolean isXSD() {
		return XSD;
	}

	public void setXSD(boolean xsd) {
		this.XSD = xsd;
	}
}
