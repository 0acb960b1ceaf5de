/*
 * Adapts this package's Caller to another Caller interface of the same shape. Every call and
 * handler registration is passed unchanged to the wrapped instance. That instance is fixed at
 * construction, and if it is null every method throws NullPointerException.
 */
package com.peldelia.ext.infra.wsclient;

import java.net.URL;
import java.util.List;
import java.util.Map;

public class CallerWrapper implements com.allavan.infra.wsclient.Caller {
	
	private Caller caller;
	
	public CallerWrapper( Caller caller ){
		this.caller = caller;
	}

	public void addHandler(int index, MessageHandler handler) {
		caller.addHandler( index, handler );
	}

	public void addHandlers(List<MessageHandler> handler) {
		caller.addHandlers( handler );
	}

	public Object[] call(URL wsURL, String serviceName, String portName, String operation,
			Object[] params) throws Throwable {
		return caller.call( wsURL, serviceName, portName, operation, params );
	}

	public Object[] call(URL wsURL, String serviceName, String portName, String operation,
			Object[] params, Map<String, Object> header) throws Throwable {
		return caller.call( wsURL, serviceName, portName, operation, params, header );
	}

	public Object[] call(URL wsURL, String serviceName, String portName, String operation,
			Object[] params, Map<String, Object> header,
			Map<String, Object> attachments) throws Throwable {
		return caller.call( wsURL, serviceName, portName, operation, params, header, attachments );
	}

}
