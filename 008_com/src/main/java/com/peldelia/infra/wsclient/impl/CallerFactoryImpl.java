/*
 * Builds callers for a WSDL URL, each one a CallerImpl preloaded with the factory's
 * globalHandlers.
 */
package com.peldelia.infra.wsclient.impl;

import com.peldelia.ext.infra.wsclient.Caller;
import com.peldelia.ext.infra.wsclient.CallerFactory;

import java.net.URL;

/**
 * @see CallerFactory
 * @see CallerImpl
 */
public class CallerFactoryImpl extends CallerFactory {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldelia.ext.infra.wsclient.CallerFactory#newCaller(java.net.URL)
	 */
	@Override
	public Caller newCaller(URL wsdlURL) {
		CallerImpl caller = new CallerImpl(wsdlURL);
		// The handlers are copied into the caller's own list, so global handlers added later do
		// not reach it.
		caller.addHandlers(globalHandlers);
		return caller;
	}
}
