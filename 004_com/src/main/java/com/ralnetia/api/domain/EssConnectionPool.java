/*
 * Maps each connection-pool setting to a key of the cached domain-store record. Getters read
 * through props(), which loads the record on first use. Setters change only that cached copy until
 * updatePropertyValues sends it. Several keys differ from the method names, such as
 * "serviceComponent", "isCluster", "allowedUsers" and "waitTimeout", so a new accessor must reuse
 * the exact key string.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;

/**
 * A pool of OLAP connections to a service component or a cluster, kept in the domain store
 * (type 9).
 */
public class EssConnectionPool extends EssDomainStoreObject implements IEssConnectionPool
{
	public EssConnectionPool(String name, int factoryOption, EssDomain domain) throws EssException
	{
		super(name, factoryOption, 9, domain, domain);
	}

	public IEssConnectionPool.EEssConnectionPoolType getType() throws EssException
	{
		// The type is stored as its int code. An unset type reads as 0, and that 0 is what reaches
		// sm_fromInt.
		return IEssConnectionPool.EEssConnectionPoolType.sm_fromInt(props().getInt("type"));
	}

	public void setType(IEssConnectionPool.EEssConnectionPoolType type) throws EssException
	{
		props().set("type", new Integer(type.intValue()));
	}

	/**
	 * Missing keys read as null for strings, 0 for ints and false for booleans, as
	 * EssDomainStoreObjectProperties returns them.
	 */
	public String getServiceComponentName() throws EssException { return props().getString("serviceComponent"); }

	public void setServiceComponentName(String name) throws EssException { props().set("serviceComponent", name); }

	public boolean isServiceComponentCluster() throws EssException { return props().getBoolean("isCluster"); }

	public void setServiceComponentCluster(boolean isCluster) throws EssException { props().set("isCluster", Boolean.valueOf(isCluster)); }

	public String getUserName() throws EssException { return props().getString("userName"); }

	public void setUserName(String userName) throws EssException { props().set("userName", userName); }

	/**
	 * The password can be written here but has no getter. Passing null removes the key from the
	 * record rather than storing a null.
	 */
	public void setPassword(String password) throws EssException { props().set("password", password); }

	public int getInitialCapacity() throws EssException { return props().getInt("initialCapacity"); }

	public void setInitialCapacity(int n) throws EssException { props().set("initialCapacity", new Integer(n)); }

	public int getMaximumCapacity() throws EssException { return props().getInt("maximumCapacity"); }

	public void setMaximumCapacity(int n) throws EssException { props().set("maximumCapacity", new Integer(n)); }

	public int getCapacityIncrement() throws EssException { return props().getInt("capacityIncrement"); }

	public void setCapacityIncrement(int n) throws EssException { props().set("capacityIncrement", new Integer(n)); }

	public boolean isAllowEveryone() throws EssException { return props().getBoolean("allowEveryone"); }

	public void setAllowEveryone(boolean b) throws EssException { props().set("allowEveryone", Boolean.valueOf(b)); }

	public String getAllowedUserNames() throws EssException { return props().getString("allowedUsers"); }

	/**
	 * Allowed users and groups are each kept as a single string, stored and returned unchanged,
	 * with no splitting done here.
	 */
	public void setAllowedUserNames(String names) throws EssException { props().set("allowedUsers", names); }

	public String getAllowedGroupNames() throws EssException { return props().getString("allowedGroups"); }

	public void setAllowedGroupNames(String names) throws EssException { props().set("allowedGroups", names); }

	public int getConnectionWaitTimeout() throws EssException { return props().getInt("waitTimeout"); }

	public void setConnectionWaitTimeout(int n) throws EssException { props().set("waitTimeout", new Integer(n)); }
}
