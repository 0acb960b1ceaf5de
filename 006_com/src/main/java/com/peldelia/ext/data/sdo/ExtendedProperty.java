package com.peldelia.ext.data.sdo;

import com.peldelia.data.sdo.impl.restriction.Restriction;

import commonj.sdo.Property;

import java.util.List;

/**
 * The extension of the SDO property: alias names and constraints.
 */
public interface ExtendedProperty extends Property {

	/**
	 * Names by which the property is known besides getName().
	 */
	public List getAliasNames();

	public Restriction[] getConstraints();

	public void setConstraints(Restriction[] constraints);
}
