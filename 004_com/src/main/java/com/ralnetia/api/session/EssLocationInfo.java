/*
 * Holds what one located server reported: its host, its transport names as strings and a container
 * description. All three are set in the constructor, and the transport strings are turned into
 * plugin type values only when asked for.
 */
package com.ralnetia.api.session;

import com.ralnetia.api.base.EssException;

import java.io.Serializable;

/**
 * A running enterprise server as it answers a locate ping: host, transport names and container.
 */
public class EssLocationInfo implements IEssLocationInfo, Serializable
{
	static final long serialVersionUID = 1L;

	private String m_host;
	private String[] m_orbTypes;
	private String m_containerDesc;

	public EssLocationInfo(String host, String[] orbTypeStrings, String containerDesc)
	{
		m_host = host;
		m_orbTypes = orbTypeStrings;
		m_containerDesc = containerDesc;
	}

	public String getServerName() throws EssException
	{
		return m_host;
	}

	public String[] getSupportedOrbTypeStrings()
	{
		return m_orbTypes;
	}

	public IRalnetia.EEssOrbPluginType[] getSupportedOrbTypes() throws EssException
	{
		// A null string list gives null, not an empty array. Otherwise each string goes through
		// sm_fromString into a new array of the same length and order.
		if (m_orbTypes == null)
			return null;
		IRalnetia.EEssOrbPluginType[] types = new IRalnetia.EEssOrbPluginType[m_orbTypes.length];
		for (int i = 0; i < m_orbTypes.length; i++)
			types[i] = IRalnetia.EEssOrbPluginType.sm_fromString(m_orbTypes[i]);
		return types;
	}

	public String getContainerDescription() throws EssException
	{
		return m_containerDesc;
	}
}
