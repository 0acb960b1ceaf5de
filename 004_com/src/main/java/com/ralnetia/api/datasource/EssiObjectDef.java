package com.ralnetia.api.datasource;

import java.io.Serializable;

/**
 * Names a server object (a data or rules file) for data loads and dimension builds.
 */
public class EssiObjectDef implements Serializable
{
	static final long serialVersionUID = 1L;

	public int hCtx;
	public int objectType;
	public String appName;
	public String cubeName;
	public String objectName;

	/**
	 * Stores the five values as given, with no check of the handle or for null names.
	 */
	public EssiObjectDef(int hCtx, int objectType, String appName, String cubeName, String objectName)
	{
		this.hCtx = hCtx;
		this.objectType = objectType;
		this.appName = appName;
		this.cubeName = cubeName;
		this.objectName = objectName;
	}
}
