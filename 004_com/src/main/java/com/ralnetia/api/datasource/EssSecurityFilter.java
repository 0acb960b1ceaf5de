/*
 * Holds a filter's name and its cube, and talks to the server only while being built, through the
 * cube's OLAP context. Deleting is handed to the cube.
 */
package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;

/**
 * A security filter of a cube. Option 1 creates it on the server, 3 checks that it exists,
 * 4 only names one the server listed.
 */
public class EssSecurityFilter implements IEssCube.IEssSecurityFilter
{
	private String m_name;
	private EssCube m_cube;

	public EssSecurityFilter(String name, int factoryOption, EssCube cube) throws EssException
	{
		m_name = name;
		m_cube = cube;
		// Application and cube names for the server calls come from the cube object, not from the
		// context.
		EssOlapContext cxt = (EssOlapContext) cube.getContextValue("HySys_olapContext");
		switch (factoryOption)
		{
			case 1:
				cxt.orbPlugin.essMainCreateFilter(cxt.hCtx, cube.getApplication().getName(), cube.getName(), name);
				break;
			case 3:
				String[] names = cxt.orbPlugin.essMainListFilters(cxt.hCtx, cube.getApplication().getName(), cube.getName());
				// Names match case-insensitively, and a null list counts as empty, in which case
				// the filter is reported missing with error code 1.
				for (int i = 0; names != null && i < names.length; i++)
					if (names[i].equalsIgnoreCase(name)) return;
				throw new EssException(EssApiResourceBundle.getString("The_object_is_not_found"), 1);
			case 4:
				break;
			default:
				throw new EssException(EssApiResourceBundle.getString("Invalid_factory_option"));
		}
	}

	public String getName() throws EssException
	{
		return m_name;
	}

	public void delete() throws EssException
	{
		m_cube.deleteSecurityFilter(m_name);
	}
}
