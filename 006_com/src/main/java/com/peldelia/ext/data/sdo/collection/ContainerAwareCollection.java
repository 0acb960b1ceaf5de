package com.peldelia.ext.data.sdo.collection;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.util.Collection;

/**
 * A collection that knows the data object and the property that hold it.
 */
public interface ContainerAwareCollection extends Collection {

	/**
	 * The data object holding the collection; ".." in the XPath accessors resolves to it.
	 */
	public DataObject getContainer();

	/**
	 * Its type is the type of new entries made by DataObjectCreator.
	 */
	public Property getProperty();

	/**
	 * @return a plain copy of the values, without the container.
	 */
	public Collection getRawCollection();
}
