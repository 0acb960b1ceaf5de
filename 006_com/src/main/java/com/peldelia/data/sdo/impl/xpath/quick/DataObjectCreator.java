/*
 * Builds missing steps while a path is being written. On a data object, a property that is not a
 * data type gets a new child through createDataObject. On a container-aware list, a "[n]" step
 * appends a new object of the list property's type.
 */
package com.peldelia.data.sdo.impl.xpath.quick;

import com.peldelia.ext.data.sdo.collection.ContainerAwareCollection;
import com.peldelia.ext.data.xpath.IObjectCreator;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.DataFactory;

import java.util.List;

/**
 * Creates a missing data object of a property, or the next entry "[n]" of a many-valued one.
 */
public class DataObjectCreator implements IObjectCreator {

	public boolean canCreate(Object parent, String name) {
		if (parent instanceof DataObject) {
			Property p = ((DataObject) parent).getInstanceProperty(name);
			return p != null && !p.getType().isDataType();
		}
		// Any name starting with "[" qualifies, and create never reads the index, so a list step
		// always appends at the end.
		return parent instanceof ContainerAwareCollection && name.startsWith("[");
	}

	public Object create(Object parent, String name) {
		if (parent instanceof DataObject) {
			return ((DataObject) parent).createDataObject(name);
		}
		ContainerAwareCollection list = (ContainerAwareCollection) parent;
		DataObject child = DataFactory.INSTANCE.create(list.getProperty().getType());
		((List) list).add(child);
		return child;
	}
}
