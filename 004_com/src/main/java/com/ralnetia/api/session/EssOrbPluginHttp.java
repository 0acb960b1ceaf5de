/*
 * Wraps one DsfOrbPluginHttp built from the service URL at construction and hands each request
 * array to it, converting any exception into an EssException through toEssException.
 */
package com.ralnetia.api.session;

import com.brinera.dsf.api.DsfOrbPluginHttp;
import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;

import java.io.Serializable;

/**
 * The HTTP transport: each request is posted to the service URL through DsfOrbPluginHttp.
 */
public class EssOrbPluginHttp extends EssOrbPlugin
{
	private DsfOrbPluginHttp m_http;

	public EssOrbPluginHttp(EssSignOnContext cxt, String serviceURL) throws EssException
	{
		super(cxt);
		try
		{
			m_http = new DsfOrbPluginHttp(serviceURL);
		}
		catch (Exception e)
		{
			// Any construction failure is reported as an invalid URL followed by the URL given,
			// whatever the underlying exception was.
			throw new EssException(EssApiResourceBundle.getString("Invalid_URL_specified_Valid_values_are") + " " + serviceURL);
		}
	}

	protected Serializable invoke(Serializable[] request) throws EssException
	{
		try
		{
			return m_http.invokeMethod(request);
		}
		catch (Exception e)
		{
			throw toEssException(e);
		}
	}

	public void close() throws EssException
	{
		// After this, invoke hits a NullPointerException inside its try, which reaches the caller
		// through toEssException.
		m_http = null;
	}
}
