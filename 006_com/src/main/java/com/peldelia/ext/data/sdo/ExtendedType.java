package com.peldelia.ext.data.sdo;

import commonj.sdo.Type;

import java.util.List;

/**
 * The extension of the SDO type: entity name, property index and default values.
 */
public interface ExtendedType extends Type {

	/**
	 * getBaseTypes, isOpen and isDataType repeat the methods of commonj.sdo.Type with the same
	 * meaning.
	 */
	public List getBaseTypes();

	public boolean isOpen();

	public boolean isDataType();

	/**
	 * @return the entity name, the data set name of the URI joined with the type name.
	 */
	public String getEntityName();

	/**
	 * @return the index of the named property, or -1.
	 */
	public int getPropertyIndex(String propertyName);

	/**
	 * @return the default values in the order of getProperties().
	 */
	public Object[] getDefaultValues();
}
