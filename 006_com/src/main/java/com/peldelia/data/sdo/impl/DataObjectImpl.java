/*
 * Keeps declared-property values in arrays indexed by the property's position in the type, with a
 * flag per slot marking an explicit set. Open-content properties and their values sit in two
 * parallel lists. setType must run before any access, because the no-argument constructor leaves
 * the arrays null. get supplies defaults for unset slots and creates lists for many-valued ones.
 * set wraps many-valued values in a new ContainerAwareList, converts single values and links
 * contained children, while detach and delete undo those links.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.ExtendedType;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.impl.ExternalizableDelegator;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The data object. Values of the type's properties are stored by property index; values of
 * open-content properties are stored beside them in the order they were first set.
 */
public class DataObjectImpl extends BasicDataObjectImpl {

	private static final long serialVersionUID = 1L;

	protected Type type;

	/**
	 * Sized to the type's property count when setType runs.
	 */
	private Object[] values;

	/**
	 * Separates an explicitly set null from an unset slot.
	 */
	private boolean[] sets;

	/**
	 * Kept index-aligned with openValues, and both are null until the first open-content set.
	 */
	private List<Property> openProperties;

	private List<Object> openValues;

	private DataObject container;

	private Property containmentProperty;

	public DataObjectImpl() {
	}

	public DataObjectImpl(Type type) {
		setType(type);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
		// Resizing drops every value held before the call.
		int size = type.getProperties().size();
		this.values = new Object[size];
		this.sets = new boolean[size];
	}

	/**
	 * @return the index of the property in the type, or -1 for open content.
	 */
	private int indexOf(Property property) {
		Type t = getType();
		if (property == null) {
			throw new IllegalArgumentException("property is null.");
		}
		if (property.isOpenContent()) {
			return -1;
		}
		// An ExtendedType resolves the index by name, and other types by list position. An index
		// outside the arrays falls back to open-content storage.
		int idx = (t instanceof ExtendedType) ? ((ExtendedType) t).getPropertyIndex(property.getName()) : t.getProperties().indexOf(property);
		if (idx < 0 || idx >= values.length) {
			return -1;
		}
		return idx;
	}

	private int openIndexOf(Property property) {
		if (openProperties == null) {
			return -1;
		}
		for (int i = 0; i < openProperties.size(); i++) {
			Property p = openProperties.get(i);
			if (p == property || p.getName().equals(property.getName())) {
				return i;
			}
		}
		return -1;
	}

	public Object get(Property property) {
		int idx = indexOf(property);
		if (idx >= 0) {
			// A lazily created list is returned even though its flag stays false.
			if (sets[idx] || values[idx] != null) {
				return values[idx];
			}
			if (property.isMany()) {
				// The empty list is stored so that additions made through the returned list
				// persist. isSet judges many-valued slots by emptiness.
				values[idx] = new ContainerAwareList(this, property);
				return values[idx];
			}
			Type t = getType();
			if (t instanceof ExtendedType) {
				// An ExtendedType supplies defaults by index. Other types use the property default
				// converted to the property's type.
				Object[] defaults = ((ExtendedType) t).getDefaultValues();
				return idx < defaults.length ? defaults[idx] : null;
			}
			return DataUtil.toSDOValue(property.getType(), property.getDefault());
		}
		int open = openIndexOf(property);
		return open < 0 ? null : openValues.get(open);
	}

	public void set(Property property, Object value) {
		int idx = indexOf(property);
		if (property.isMany()) {
			Object current = get(property);
			// Passing back the same list keeps it. Any other value is copied into a new list,
			// which converts and adopts each element: a collection is copied element by element, a
			// single value becomes a one-element list, and null gives an empty list.
			if (value != current) {
				ContainerAwareList list = new ContainerAwareList(this, property);
				if (value instanceof Collection) {
					list.addAll((Collection) value);
				} else if (value != null) {
					list.add(value);
				}
				value = list;
			}
		} else {
			value = DataUtil.toSDOValue(property.getType(), value);
			contain(property, value);
		}
		if (idx >= 0) {
			values[idx] = value;
			sets[idx] = true;
			return;
		}
		int open = openIndexOf(property);
		if (open < 0) {
			if (openProperties == null) {
				openProperties = new ArrayList<Property>();
				openValues = new ArrayList<Object>();
			}
			// A new open property is appended, so the order of first set is kept.
			openProperties.add(property);
			openValues.add(value);
		} else {
			openValues.set(open, value);
		}
	}

	/**
	 * A data object set on a containment property gets this object as its container.
	 */
	void contain(Property property, Object value) {
		// The value != this check keeps an object from becoming its own container.
		if (property.isContainment() && value instanceof DataObjectImpl && value != this) {
			DataObjectImpl child = (DataObjectImpl) value;
			child.container = this;
			child.containmentProperty = property;
		}
	}

	public boolean isSet(Property property) {
		int idx = indexOf(property);
		if (idx >= 0) {
			if (property.isMany()) {
				return values[idx] != null && !((List) values[idx]).isEmpty();
			}
			return sets[idx];
		}
		return openIndexOf(property) >= 0;
	}

	public void unset(Property property) {
		int idx = indexOf(property);
		if (idx >= 0) {
			// Clearing the slot makes the next get return the default, or a new empty list for
			// many-valued properties.
			values[idx] = null;
			sets[idx] = false;
			return;
		}
		int open = openIndexOf(property);
		if (open >= 0) {
			openProperties.remove(open);
			openValues.remove(open);
		}
	}

	public List getInstanceProperties() {
		List result = new ArrayList(getType().getProperties());
		if (openProperties != null) {
			result.addAll(openProperties);
		}
		return result;
	}

	protected Property defineOpenContentProperty(String name, Object value) {
		return TypeHelperImpl.eINSTANCE.defineOpenContentProperty(getType().getURI(), name, value, this);
	}

	public DataObject getContainer() {
		return container;
	}

	public Property getContainmentProperty() {
		return containmentProperty;
	}

	public void setContainmentProperty(Property containmentProperty) {
		this.containmentProperty = containmentProperty;
	}

	public void setContainer(DataObject container) {
		this.container = container;
	}

	public void detach() {
		// From a many-valued property this object is removed from the list. From a single-valued
		// one the container is unset only if it still holds this object.
		if (container != null && containmentProperty != null) {
			if (containmentProperty.isMany()) {
				((List) container.get(containmentProperty)).remove(this);
			} else if (container.get(containmentProperty) == this) {
				container.unset(containmentProperty);
			}
		}
		container = null;
		containmentProperty = null;
	}

	public void delete() {
		detach();
		for (Object p : getInstanceProperties()) {
			unset((Property) p);
		}
	}

	/**
	 * Java serialization goes through the SDO externalizable delegator.
	 */
	protected Object writeReplace() throws ObjectStreamException {
		return new ExternalizableDelegator(this);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Lists only properties that are set, for example "urn:x#Order{id=5, items=[2],
		// customer=Customer@12345}".
		sb.append(getType() == null ? "?" : getType().getURI() + "#" + getType().getName()).append('{');
		boolean first = true;
		for (Object o : getInstanceProperties()) {
			Property p = (Property) o;
			if (!isSet(p)) {
				continue;
			}
			Object v = get(p);
			sb.append(first ? "" : ", ").append(p.getName()).append('=');
			if (v instanceof DataObject) {
				sb.append(((DataObject) v).getType().getName()).append('@').append(System.identityHashCode(v));
			} else if (v instanceof Collection) {
				sb.append('[').append(((Collection) v).size()).append(']');
			} else {
				sb.append(v);
			}
			first = false;
		}
		return sb.append('}').toString();
	}
}
