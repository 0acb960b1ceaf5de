/*
 * Base for outbound web service interceptors. Both methods unpack the positional args of a
 * WebServiceOutServiceContext and invoke call_NoInterceptor on a new WebServiceCaller. backCall
 * swaps in a caller-chosen endpoint, while reCall replays the original one.
 */
package com.allavan.infra.wsclient.interceptor;

import com.allavan.common.interceptor.context.IContext;
import com.peldelia.ext.infra.wsclient.MessageHandler;
import com.peldelia.infra.wsclient.impl.Transformer;
import com.peldelia.infra.wsclient.impl.WebServiceCaller;

import java.net.URL;
import java.util.List;
import java.util.Map;

public abstract class AbstractWebServiceOutInterceptor implements IWebServiceOutInterceptor {

	/**
	 * Tags every subclass with the shared web service out type.
	 */
	public String getType() {
		return INTERCEPTOR_TYPE_WEBSERVICE;
	}

	public Object[] backCall(URL wsURL, IContext context) throws Throwable { // NOSONAR
		// The context must be a WebServiceOutServiceContext holding at least nine args, otherwise
		// a ClassCastException or ArrayIndexOutOfBoundsException is thrown. The layout is WSDL
		// URL, service, port, operation, endpoint URL, params, header, attachments, handlers.
		WebServiceOutServiceContext outContext = (WebServiceOutServiceContext) context;
		Object[] args = outContext.getArgs();
		URL wsdlLocation = (URL) args[0];
		String serviceName = (String) args[1];
		String portName = (String) args[2];
		String operation = (String) args[3];
		// args[4] is skipped here because the wsURL parameter replaces the original endpoint.
		Object[] params = (Object[]) args[5];
		Map<String, Object> header = (Map<String, Object>) args[6];
		Map<String, Object>  attachments = (Map<String, Object> ) args[7];
		List<MessageHandler> handlers = (List<MessageHandler>) args[8];

		return new WebServiceCaller(new Transformer()).call_NoInterceptor(wsdlLocation, serviceName, portName, operation, wsURL,
				params, header, attachments, handlers);
	}

	public Object[] reCall(IContext context) throws Throwable { // NOSONAR
		WebServiceOutServiceContext outContext = (WebServiceOutServiceContext) context;
		Object[] args = outContext.getArgs();
		URL wsdlLocation = (URL) args[0];
		String serviceName = (String) args[1];
		String portName = (String) args[2];
		String operation = (String) args[3];
		// The endpoint stored with the intercepted call is reused, so the request is repeated
		// unchanged.
		URL wsURL = (URL) args[4];
		Object[] params = (Object[]) args[5];
		Map<String, Object> header = (Map<String, Object>) args[6];
		Map<String, Object>  attachments = (Map<String, Object>) args[7];
		List<MessageHandler> handlers = (List<MessageHandler>) args[8];

		return new WebServiceCaller(new Transformer()).call_NoInterceptor(wsdlLocation, serviceName, portName, operation, wsURL,
				params, header, attachments, handlers);
	}
}
