package com.peldelia.infra.wsclient.impl;

import com.peldelia.ext.infra.wsclient.Caller;
import com.peldelia.ext.infra.wsclient.MessageHandler;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see Caller
 */
public class CallerImpl implements Caller {

	/**
	 * Handlers are passed to WebServiceCaller in this list order.
	 */
	protected ArrayList<MessageHandler> handlers = new ArrayList<>();

	protected URL wsdlLocation;

	/**
	 * 
	 * @param wsdlLocation
	 *            WSDL 地址
	 */
	public CallerImpl(URL wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldelia.ext.infra.wsclient.Caller#call(java.net.URL, java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.Object[])
	 */
	public Object[] call(URL wsURL, String serviceName, String portName, String operation, Object[] params)
			throws Throwable {
		// The shorter overloads pass null for header and attachments.
		return call(wsURL, serviceName, portName, operation, params, null, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldelia.ext.infra.wsclient.Caller#call(java.net.URL, java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.Object[], java.util.Map)
	 */
	public Object[] call(URL wsURL, String serviceName, String portName, String operation, Object[] params,
			Map<String, Object> header) throws Throwable {
		return call(wsURL, serviceName, portName, operation, params, header, null);
	}

	/**
	 * 
	 * 
	 * @param wsURL
	 *            服务端地址
	 * @param serviceName
	 *            服务名
	 * @param portName
	 *            端口名
	 * @param operation
	 *            操作方法
	 * @param params
	 *            参数
	 * @param header
	 *            消息头
	 * @param attachments
	 *            附件
	 * @return 调用结果
	 */
	public Object[] call(URL wsURL, String serviceName, String portName, String operation, Object[] params,
			Map<String, Object> header, Map<String, Object> attachments) throws Throwable {
		// The WSDL comes from the constructor, while wsURL is the endpoint called. A new
		// WebServiceCaller and Transformer are built on every call.
		return new WebServiceCaller(new Transformer()).call(wsdlLocation, serviceName, portName, operation, wsURL,
				params, header, attachments, handlers);
	}

	public void addHandler(int index, MessageHandler handler) {
		// A negative index, or one at or past the size, appends at the end instead of throwing.
		if (index >= 0 && index < handlers.size()) {
			handlers.add(index, handler);
		} else {
			handlers.add(handler);
		}
	}

	public void addHandlers(List<MessageHandler> handlers) {
		// A null list throws NullPointerException.
		this.handlers.addAll(handlers);
	}
}
