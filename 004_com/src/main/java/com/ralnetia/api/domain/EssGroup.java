package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;

/**
 * A group of users, kept in the domain store (type 4).
 */
public class EssGroup extends EssDomainStoreObject implements IEssGroup
{
	public EssGroup(String name, int factoryOption, EssDomain domain) throws EssException
	{
		// Type code 4; the domain serves as both the parent object and the owning domain.
		super(name, factoryOption, 4, domain, domain);
	}
}
