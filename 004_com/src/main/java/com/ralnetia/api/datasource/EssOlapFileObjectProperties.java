package com.ralnetia.api.datasource;

import java.io.Serializable;

/**
 * Properties of a file object (outline, rules file, calc script ...) kept on the OLAP server.
 */
public class EssOlapFileObjectProperties implements Serializable
{
	static final long serialVersionUID = 1L;

	public String name;
	public int type;
	public String appName;
	public String cubeName;
	public boolean locked;
	public String lockedBy;
	/**
	 * Seconds since the epoch. EssOlapFileObject multiplies this by 1000 to build a Date.
	 */
	public long timeStamp;
}
