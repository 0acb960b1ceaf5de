package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;

/**
 * An enterprise (EDS) server registered in the domain store (type 6).
 */
public class EssEnterpriseServer extends EssDomainStoreObject implements IEssEnterpriseServer
{
	public EssEnterpriseServer(String name, int factoryOption, EssDomain domain) throws EssException
	{
		// Type code 6; the domain serves as both the parent object and the owning domain.
		super(name, factoryOption, 6, domain, domain);
	}
}
