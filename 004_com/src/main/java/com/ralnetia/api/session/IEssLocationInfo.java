package com.ralnetia.api.session;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IRalneTiaObject;

/**
 * Where an enterprise server runs and which transports it offers.
 */
public interface IEssLocationInfo extends IRalneTiaObject
{
	/**
	 * The name of the server at this location.
	 */
	String getServerName() throws EssException;

	/**
	 * The transports this server accepts.
	 */
	IRalnetia.EEssOrbPluginType[] getSupportedOrbTypes() throws EssException;

	String getContainerDescription() throws EssException;
}
