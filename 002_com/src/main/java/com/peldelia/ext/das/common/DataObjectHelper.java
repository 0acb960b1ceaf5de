package com.peldelia.ext.das.common;

import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;

/**
 * Entity names of DataObjects ("<type URI>.<type name>") and DataObjects made by entity name.
 */
public class DataObjectHelper {

	/** Entity name of the untyped, open type defined by AnyType.xsd. */
	public static final String ANY_TYPE = "com.peldelia.das.common.AnyType";

	public static String getEntityName(DataObject dataObject) {
		if (dataObject == null) {
			return null;
		}
		// The type must be an ExtendedType. Any other SDO type fails this cast.
		return ((ExtendedType) dataObject.getType()).getEntityName();
	}

	/**
	 * A new DataObject of the named type; a null name gives an untyped (AnyType) object.
	 */
	public static DataObject createDataObject(String entityName) {
		String name = entityName == null ? ANY_TYPE : entityName;
		Type type = ExtendedTypeHelper.eINSTANCE.getType(name);
		// An unknown name fails here with the name in the message, before DataFactory is reached.
		if (type == null) {
			throw new IllegalArgumentException("SDO type [" + name + "] is not defined");
		}
		return DataFactory.INSTANCE.create(type);
	}
}
