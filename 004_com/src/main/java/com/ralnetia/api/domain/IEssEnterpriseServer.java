package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssProperties;

/**
 * An enterprise (EDS) server registered in a domain.
 */
public interface IEssEnterpriseServer extends IEssExtendedObject, IEssProperties
{
	String getName() throws EssException;

	String getDescription() throws EssException;

	/**
	 * Removes the server's registration from the domain.
	 */
	void delete() throws EssException;
}
