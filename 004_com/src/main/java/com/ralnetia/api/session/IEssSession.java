package com.ralnetia.api.session;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IRalneTiaObject;

/**
 * A session signed on to the enterprise server.
 */
public interface IEssSession extends IRalneTiaObject
{
	/**
	 * The user this session is signed on as.
	 */
	String getUserName() throws EssException;
}
