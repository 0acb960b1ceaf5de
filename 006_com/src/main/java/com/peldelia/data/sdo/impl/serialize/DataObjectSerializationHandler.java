package com.peldelia.data.sdo.impl.serialize;

import commonj.sdo.DataObject;

/**
 * The Java-format registry's entry for data objects.
 */
public class DataObjectSerializationHandler extends JavaFormatDataObjectSerializationHandler {

	/**
	 * Matches every DataObject implementation, including subclasses.
	 */
	public boolean canHandle(Class clazz) {
		return DataObject.class.isAssignableFrom(clazz);
	}

	public int getOrder() {
		return 20;
	}
}
