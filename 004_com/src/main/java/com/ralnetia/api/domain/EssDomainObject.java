package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;

import java.io.Serializable;

/**
 * Base of the property records that the domain store keeps for its objects.
 */
public abstract class EssDomainObject implements Serializable
{
	static final long serialVersionUID = 1L;

	/**
	 * Copies this record's fields into obj. The shown implementation casts obj to its own class,
	 * so obj must be of the same class.
	 */
	public abstract void copyPropertiesTo(EssDomainObject obj) throws EssException;
}
