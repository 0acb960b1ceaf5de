/*
 * Holds one object's name, its description and a Hashtable of named Serializable values. Typed
 * getters treat a missing key as null, 0 or false.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The record the domain store keeps for OLAP and EDS servers, groups, roles, applications,
 * clusters and connection pools: a name, a description and named values.
 */
public class EssDomainStoreObjectProperties extends EssDomainObject
{
	static final long serialVersionUID = 1L;

	public String name;
	public String desc = "";
	public Hashtable<String, Serializable> values = new Hashtable<String, Serializable>();

	public EssDomainStoreObjectProperties()
	{
	}

	public EssDomainStoreObjectProperties(String name)
	{
		this.name = name;
	}

	public String getString(String key)
	{
		Object v = values.get(key);
		return (v == null) ? null : v.toString();
	}

	public int getInt(String key)
	{
		Object v = values.get(key);
		// A value stored under the key as anything other than an Integer fails the cast with
		// ClassCastException.
		return (v == null) ? 0 : ((Integer) v).intValue();
	}

	public boolean getBoolean(String key)
	{
		Object v = values.get(key);
		return (v != null) && ((Boolean) v).booleanValue();
	}

	public void set(String key, Serializable value)
	{
		// Hashtable refuses null values, so a null here means removing the key.
		if (value == null)
			values.remove(key);
		else
			values.put(key, value);
	}

	public void copyPropertiesTo(EssDomainObject obj) throws EssException
	{
		EssDomainStoreObjectProperties o = (EssDomainStoreObjectProperties) obj;
		o.name = name;
		o.desc = desc;
		// The target gets its own copy of the map, but the values inside it are the same objects.
		o.values = new Hashtable<String, Serializable>(values);
	}
}
