package com.ralnetia.api.datasource;

import com.ralnetia.api.session.EssOrbPlugin;
import com.ralnetia.api.session.EssSignOnContext;

/**
 * Shared by everything reached through one OLAP server login: the plugin, the login handle and
 * the active application and cube.
 */
public class EssOlapContext
{
	public EssOrbPlugin orbPlugin;

	/**
	 * Login handle, passed first to every plugin call made through this context.
	 */
	public int hCtx;

	public EssSignOnContext signOnCxt;

	/**
	 * The server name, or empty when that name cannot be read.
	 */
	public String hostName;

	/** Compared with equalsIgnoreCase, so never null. */
	public String activeAppName = "";

	public String activeCubeName = "";

	public boolean m_spanRelSrc;
}
