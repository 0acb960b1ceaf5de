/*
 * Holds the values of one many-valued property. Every value that enters through add, add at an
 * index, set or addAll is first converted to the property's type and then handed to the owner's
 * contain, which sets its container for containment properties. Removals leave containers
 * unchanged, and getRawCollection returns a copy.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.collection.ContainerAwareCollection;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The list held by a many-valued property: values are converted to the property type, and data
 * objects added to a containment property get the owner as container.
 */
public class ContainerAwareList extends ArrayList implements ContainerAwareCollection {

	private static final long serialVersionUID = 1L;

	private final DataObjectImpl owner;

	private final Property property;

	public ContainerAwareList(DataObjectImpl owner, Property property) {
		this.owner = owner;
		this.property = property;
	}

	private Object adopt(Object value) {
		value = DataUtil.toSDOValue(property.getType(), value);
		owner.contain(property, value);
		return value;
	}

	public boolean add(Object value) {
		return super.add(adopt(value));
	}

	public void add(int index, Object value) {
		super.add(index, adopt(value));
	}

	public Object set(int index, Object value) {
		return super.set(index, adopt(value));
	}

	public boolean addAll(Collection c) {
		for (Object o : c) {
			add(o);
		}
		// Reports true whenever c is non-empty.
		return !c.isEmpty();
	}

	public boolean addAll(int index, Collection c) {
		for (Object o : c) {
			// The index is advanced after each insert so the added items keep their order.
			add(index++, o);
		}
		return !c.isEmpty();
	}

	public DataObject getContainer() {
		return owner;
	}

	public Property getProperty() {
		return property;
	}

	public Collection getRawCollection() {
		return new ArrayList(this);
	}
}
