package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;

/**
 * An application (service) of the domain (type 5): the parent of its service-component OLAP
 * servers.
 */
public class EssApplication extends EssDomainStoreObject implements IEssApplication
{
	public EssApplication(String name, int factoryOption, EssDomain domain) throws EssException
	{
		// Type code 5; the domain serves as both the parent object and the owning domain.
		super(name, factoryOption, 5, domain, domain);
	}

	public void close() throws EssException
	{
		super.close();
	}
}
