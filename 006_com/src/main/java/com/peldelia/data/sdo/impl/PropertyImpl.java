/*
 * A mutable implementation of ExtendedProperty in which each SDO attribute is a plain field with a
 * getter and a setter, and no setter validates its input. A new property is an element, not an
 * attribute, and is not open content unless a subclass overrides isOpenContent. Its alias list
 * starts empty and cannot become null. Properties carry no instance properties of their own, so
 * getInstanceProperties is empty and get always returns null.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.data.sdo.impl.restriction.Restriction;
import com.peldelia.ext.data.sdo.ExtendedProperty;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDO property, and the base of every property class.
 */
public class PropertyImpl implements ExtendedProperty {

	protected String name;

	protected Type type;

	private String uri;

	private boolean many;

	private boolean containment;

	private Type containingType;

	private Object defaultValue;

	private boolean readOnly;

	private boolean nullable;

	private Property opposite;

	/**
	 * Never null, because setAliasNames turns null into a new empty list.
	 */
	private List aliasNames = new ArrayList();

	private boolean attribute;

	private boolean element = true;

	/**
	 * Null until setConstraints is called.
	 */
	private Restriction[] constraints;

	public PropertyImpl() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getURI() {
		return uri;
	}

	public void setURI(String uri) {
		this.uri = uri;
	}

	public boolean isMany() {
		return many;
	}

	public void setMany(boolean many) {
		this.many = many;
	}

	public boolean isContainment() {
		return containment;
	}

	public void setContainment(boolean containment) {
		this.containment = containment;
	}

	public Type getContainingType() {
		return containingType;
	}

	public void setContainingType(Type containingType) {
		this.containingType = containingType;
	}

	public Object getDefault() {
		return defaultValue;
	}

	public void setDefault(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public Property getOpposite() {
		return opposite;
	}

	public void setOpposite(Property opposite) {
		this.opposite = opposite;
	}

	/**
	 * Never null.
	 */
	public List getAliasNames() {
		// A read-only view, so changes go through setAliasNames.
		return Collections.unmodifiableList(aliasNames);
	}

	public void setAliasNames(List aliasNames) {
		// A non-null list is stored as given, not copied.
		this.aliasNames = aliasNames == null ? new ArrayList() : aliasNames;
	}

	public boolean isOpenContent() {
		return false;
	}

	public List getInstanceProperties() {
		return Collections.EMPTY_LIST;
	}

	public Object get(Property property) {
		return null;
	}

	public boolean isAttribute() {
		return attribute;
	}

	public void setAttribute(boolean attribute) {
		this.attribute = attribute;
	}

	public boolean isElement() {
		return element;
	}

	public void setElement(boolean element) {
		this.element = element;
	}

	public Restriction[] getConstraints() {
		return constraints;
	}

	public void setConstraints(Restriction[] constraints) {
		this.constraints = constraints;
	}

	public String toString() {
		// Gives "name:typeName", for example "id:int", or "id:null" when no type is set.
		return getName() + ":" + (type == null ? null : type.getName());
	}
}
