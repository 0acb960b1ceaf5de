package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;

/**
 * A role, kept in the domain store (type 7).
 */
public class EssRole extends EssDomainStoreObject implements IEssRole
{
	public EssRole(String name, int factoryOption, EssDomain domain) throws EssException
	{
		// Type code 7; the domain serves as both the parent object and the owning domain.
		super(name, factoryOption, 7, domain, domain);
	}
}
