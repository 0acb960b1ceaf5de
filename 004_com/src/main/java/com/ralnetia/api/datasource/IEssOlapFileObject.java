package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssException;

/**
 * A file object kept on the OLAP server.
 */
public interface IEssOlapFileObject extends com.ralnetia.api.base.IRalneTiaObject
{
	String getName() throws EssException;

	int getType() throws EssException;

	boolean isLocked() throws EssException;

	/**
	 * The user holding the lock that isLocked reports.
	 */
	String getLockUserName() throws EssException;

	java.util.Date getTimeStamp() throws EssException;
}
