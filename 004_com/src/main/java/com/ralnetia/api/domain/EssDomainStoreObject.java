/*
 * Gives each domain-store object a cached EssDomainStoreObjectProperties record, reached through
 * the sign-on context's ORB plugin and keyed by object name, type code and the signed-on domain
 * name. Reads go through props(), which fetches the record on first use. Edits change only the
 * cached copy: updatePropertyValues writes it back, and refreshPropertyValues replaces it,
 * dropping any unsent edits. Subclasses fix the type code and keep their own settings in the
 * record's named values.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.session.EssSignOnContext;

/**
 * Common part of the objects the domain store keeps by name and type code (2 OLAP server,
 * 4 group, 6 EDS server, 7 role, 8 cluster, 9 connection pool, 5 application). Factory option
 * 1 creates the object on the server, 3 loads it (and fails if it is not there), 2, 4 and 5
 * only name it; its record is loaded on first use. Setters change the cached record until
 * updatePropertyValues sends it.
 */
public abstract class EssDomainStoreObject extends EssObject
{
	protected EssSignOnContext m_signOnCxt;
	protected EssDomainStoreObjectProperties m_props;
	private int m_type;

	protected EssDomainStoreObject(String name, int factoryOption, int type, EssObject parent, EssDomain domain)
		throws EssException
	{
		super(name, parent);
		// m_type and m_signOnCxt must be set before the switch, because both the create call and
		// refreshPropertyValues use them.
		m_type = type;
		m_signOnCxt = (EssSignOnContext) getContextValue("HySys_signOnContext");
		switch (factoryOption)
		{
			case 1:
				m_props = new EssDomainStoreObjectProperties(name);
				// Creation builds a record with only the name set and sends it with the last
				// argument true; updatePropertyValues sends with false.
				m_signOnCxt.orbPlugin.setDomainStoreObjectProperties(name, type, m_props, getDomainName(), true);
				break;
			case 3:
				refreshPropertyValues();
				break;
			case 2:
			case 4:
			case 5:
				break;
			default:
				throw new EssException(EssApiResourceBundle.getString("Invalid_factory_option"));
		}
	}

	protected String getDomainName() throws EssException
	{
		return m_signOnCxt.domainName;
	}

	protected EssDomainStoreObjectProperties props() throws EssException
	{
		if (m_props == null)
			refreshPropertyValues();
		return m_props;
	}

	public int getCountProperties() throws EssException
	{
		// This count must match the lengths of the three arrays below and the ids handled in
		// getOrSetPropertyValue. A subclass that adds properties must change all four together.
		return 2;
	}

	public String[] getPropertyNames() throws EssException
	{
		return new String[] { EssApiResourceBundle.getString("Name"), EssApiResourceBundle.getString("Description") };
	}

	public IEssValueAny.EEssDataType[] getPropertyDataTypes() throws EssException
	{
		return new IEssValueAny.EEssDataType[] { IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING };
	}

	public IEssProperties.EEssPropertyMode[] getPropertyModes() throws EssException
	{
		return new IEssProperties.EEssPropertyMode[] { IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_WRITE };
	}

	protected IEssValueAny getOrSetPropertyValue(int propertyId, IEssValueAny value, boolean set)
		throws EssException
	{
		// Id 0 is the name and refuses writes. Id 1 is the description: a write goes to the cached
		// record and returns the given value unchanged. Any other id throws.
		switch (propertyId)
		{
			case 0:
				if (set) throw new EssException(EssApiResourceBundle.getString("Cannot_set_read_only_property"));
				return new EssValueAny(getName());
			case 1:
				if (set) { setDescription(value.toString()); return value; }
				return new EssValueAny(getDescription());
			default:
				throw new EssException(EssApiResourceBundle.getString("Property_not_found"));
		}
	}

	public String getDescription() throws EssException
	{
		return props().desc;
	}

	public void setDescription(String desc) throws EssException
	{
		props().desc = desc;
	}

	public void refreshPropertyValues() throws EssException
	{
		m_props = (EssDomainStoreObjectProperties) m_signOnCxt.orbPlugin.getDomainStoreObjectProperties(getName(), m_type, getDomainName());
	}

	public void updatePropertyValues() throws EssException
	{
		m_signOnCxt.orbPlugin.setDomainStoreObjectProperties(getName(), m_type, props(), getDomainName(), false);
	}

	public void delete() throws EssException
	{
		m_signOnCxt.orbPlugin.deleteDomainStoreObject(getName(), m_type, getDomainName());
		// The object is marked deleted only after the server call returns, so a delete that throws
		// leaves it unmarked.
		setDeleted();
	}
}
