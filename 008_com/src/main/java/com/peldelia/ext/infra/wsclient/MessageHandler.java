package com.peldelia.ext.infra.wsclient;

import java.net.URL;

import javax.xml.soap.SOAPMessage;

/**
 * 封装JAX-WS中MessageHandler接口
 * 根据eos调用方式
 */
public interface MessageHandler {
	/**
	 * 发送消息前的处理动作
	 * @param message
	 * @param wsURL
	 * @param serviceName
	 * @param portName
	 * @param apiName
	 */
	public void onOutcomingMessage( URL wsURL, String serviceName, String  portName, String  apiName, SOAPMessage message);
	
	
	/**
	 * 发送消息后的所做的动作
	 * @param message
	 * @param wsURL
	 * @param serviceName
	 * @param portName
	 * @param apiName
	 */
	public void onIncomingMessage( URL wsURL, String serviceName, String portName, String  apiName, SOAPMessage message);
	
	
	/**
	 * 发送消息后, 出现异常后所做的动作
	 * @param message
	 * @param wsURL
	 * @param serviceName
	 * @param portName
	 * @param apiName
	 */
	public void onException( URL wsURL, String serviceName, String portName, String  apiName, SOAPMessage message, Throwable cause ); 
}
