package com.peldelia.das.entity.impl.hibernate.tuple;

import org.hibernate.mapping.Component;
import org.hibernate.mapping.Property;
import org.hibernate.property.Getter;
import org.hibernate.property.Setter;
import org.hibernate.tuple.Instantiator;
import org.hibernate.tuple.component.AbstractComponentTuplizer;

import commonj.sdo.DataObject;

/**
 * Component tuplizer of the SDO entity mode: a component (or composite id) is a DataObject of the
 * SDO type named by the component's class attribute.
 */
public class SdoComponentTuplizer extends AbstractComponentTuplizer {
	private static final long serialVersionUID = 1L;

	private static final SdoPropertyAccessor ACCESSOR = new SdoPropertyAccessor();

	public SdoComponentTuplizer(Component component) {
		super(component);
	}

	/**
	 * A component is always a DataObject, whatever class the mapping names.
	 */
	public Class getMappedClass() {
		return DataObject.class;
	}

	protected Instantiator buildInstantiator(Component component) {
		// The component's class attribute is read as an SDO type name, not as a Java class.
		return new SdoInstantiator(component.getComponentClassName());
	}

	protected Getter buildGetter(Component component, Property prop) {
		// No class is passed; the property is looked up by name on each instance when it is read
		// or written.
		return ACCESSOR.getGetter(null, prop.getName());
	}

	protected Setter buildSetter(Component component, Property prop) {
		return ACCESSOR.getSetter(null, prop.getName());
	}
}
