package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssProperties;

/**
 * An application (service) of a domain: a set of service components.
 */
public interface IEssApplication extends IEssExtendedObject, IEssProperties
{
	String getName() throws EssException;

	String getDescription() throws EssException;

	/**
	 * Removes the application from the domain it belongs to.
	 */
	void delete() throws EssException;
}
