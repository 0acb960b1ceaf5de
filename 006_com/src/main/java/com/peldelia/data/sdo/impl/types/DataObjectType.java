package com.peldelia.data.sdo.impl.types;

import commonj.sdo.DataObject;

/**
 * The built-in type commonj.sdo#DataObject: any data object, of any type.
 */
public class DataObjectType extends DataType {

	public DataObjectType() {
		super("DataObject", DataObject.class);
	}

	/**
	 * Overrides the data-type defaults: its values are data objects, and it is open.
	 */
	public boolean isDataType() {
		return false;
	}

	public boolean isOpen() {
		return true;
	}
}
