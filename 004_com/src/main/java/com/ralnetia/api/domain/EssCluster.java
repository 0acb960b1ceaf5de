/*
 * Keeps a cluster's type and its semicolon-joined component list in the cached domain-store record
 * reached through the inherited props(). Enabling or disabling a component does not touch that
 * record: it goes straight to the ORB plugin, keyed by the cluster's name.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;

/**
 * A cluster of service components ("host/app/cube;host/app/cube"), kept in the domain store
 * (type 8).
 */
public class EssCluster extends EssDomainStoreObject implements IEssCluster
{
	public EssCluster(String name, int factoryOption, EssDomain domain) throws EssException
	{
		super(name, factoryOption, 8, domain, domain);
	}

	public IEssCluster.EEssClusterType getType() throws EssException
	{
		return IEssCluster.EEssClusterType.sm_fromInt(props().getInt("type"));
	}

	public void setType(IEssCluster.EEssClusterType type) throws EssException
	{
		props().set("type", new Integer(type.intValue()));
	}

	public String getServiceComponentNames() throws EssException
	{
		return props().getString("serviceComponentNames");
	}

	public void setServiceComponentNames(String compNames) throws EssException
	{
		// Each part is passed through getFinalHostAppDbName before the parts are rejoined, so
		// "h1/a/c;h2/a/c" is stored as the two returned names joined by a single ";". A null split
		// result skips the loop and stores an empty string.
		String[] names = convStrToStrArr(compNames, ";");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; names != null && i < names.length; i++)
		{
			if (i > 0) sb.append(";");
			sb.append(getFinalHostAppDbName(names[i]));
		}
		props().set("serviceComponentNames", sb.toString());
	}

	public void disableComponent(String compName) throws EssException
	{
		m_signOnCxt.orbPlugin.disableComponent(getName(), compName, true);
	}

	public void enableComponent(String compName) throws EssException
	{
		m_signOnCxt.orbPlugin.enableComponent(getName(), compName);
	}
}
