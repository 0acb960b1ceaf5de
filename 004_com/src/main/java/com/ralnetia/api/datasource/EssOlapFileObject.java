/*
 * Exposes one file-properties record through the IEssOlapFileObject getters, and each getter reads
 * its value from the single record given to the constructor.
 */
package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssException;

/**
 * Read-only view of the properties of a server file object.
 */
public class EssOlapFileObject implements IEssOlapFileObject
{
	private EssOlapFileObjectProperties m_props;

	public EssOlapFileObject(EssOlapFileObjectProperties props)
	{
		m_props = props;
	}

	public String getName() throws EssException { return m_props.name; }

	public int getType() throws EssException { return m_props.type; }

	public boolean isLocked() throws EssException { return m_props.locked; }

	public String getLockUserName() throws EssException { return m_props.lockedBy; }

	/**
	 * The stored time stamp is read as seconds since the epoch and multiplied by 1000 to get the
	 * milliseconds Date expects, so a stored 60 becomes 60000.
	 */
	public java.util.Date getTimeStamp() throws EssException { return new java.util.Date(m_props.timeStamp * 1000L); }
}
