/*
 * A placeholder for a global element or attribute that forwards every property query to its
 * connected declaration. All queries throw IllegalStateException while it is unconnected, except
 * isElement, which is fixed at creation. Once connected, equality and hashing follow the target.
 */
package com.peldelia.infra.xsd.impl.model.reference;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;

/**
 * Stands for a global element or attribute; every call goes to the declaration it is connected
 * to.
 */
public class PropertyReference extends AbstractReference<IProperty> implements IProperty {

	private static final long serialVersionUID = 1L;

	private final boolean isElement;

	public PropertyReference(String uri, String name, boolean isElement) {
		super(uri, name);
		this.isElement = isElement;
	}

	/**
	 * Another PropertyReference is first unwrapped to its target, so two references to one
	 * declaration compare equal, and so does a reference with that declaration. An unconnected
	 * reference equals only itself.
	 */
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (object instanceof PropertyReference) {
			object = ((PropertyReference) object).getTarget();
		}
		return target != null && target.equals(object);
	}

	/**
	 * Once connected it hashes like its target, so it collapses with the declaration in hash sets
	 * such as the LinkedHashSet used to drop duplicate properties; before that it hashes by uri
	 * and name.
	 */
	public int hashCode() {
		return target != null ? target.hashCode() : super.hashCode();
	}

	public boolean isElement() {
		return isElement;
	}

	public IType getType() {
		return target().getType();
	}

	public boolean isNullable() {
		return target().isNullable();
	}

	public boolean isReadOnly() {
		return target().isReadOnly();
	}

	public boolean isGlobal() {
		return target().isGlobal();
	}

	public boolean isMany() {
		return target().isMany();
	}

	public IType getContainingType() {
		return target().getContainingType();
	}

	public Object getDefaultValue() {
		return target().getDefaultValue();
	}

	public Object getFixedValue() {
		return target().getFixedValue();
	}

	public int getMinOccurs() {
		return target().getMinOccurs();
	}

	public int getMaxOccurs() {
		return target().getMaxOccurs();
	}

	public boolean isQualified() {
		return target().isQualified();
	}

	public boolean isContainment() {
		return target().isContainment();
	}

	public String getLocation() {
		return target().getLocation();
	}
}
