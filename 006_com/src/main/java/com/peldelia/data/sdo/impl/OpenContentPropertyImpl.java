package com.peldelia.data.sdo.impl;

/**
 * A property made at run time for a name the type does not declare.
 */
public class OpenContentPropertyImpl extends PropertyImpl {

	/**
	 * The only override; every other attribute is stored as in PropertyImpl.
	 */
	public boolean isOpenContent() {
		return true;
	}
}
