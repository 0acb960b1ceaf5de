/*
 * Schema description of one property of a type: name, namespace, type, occurrence bounds, default
 * or fixed value, and whether it is an element.
 */
package com.allavan.infra.xsd.model;

import java.io.Serializable;

public interface IProperty extends Serializable {

	String getName();

	String getURI();

	IType getType();

	boolean isElement();

	boolean isNullable();

	boolean isReadOnly();

	boolean isGlobal();

	boolean isMany();

	IType getContainingType();

	Object getDefaultValue();

	Object getFixedValue();

	int getMinOccurs();

	int getMaxOccurs();

	boolean isQualified();

	boolean isContainment();

	String getLocation();

}
