/*
 * Carries one web-service call: its SOAP message, where it was sent (endpoint URL, service, port
 * and operation names) and, when it failed, a fault flag and the Throwable. Every member is a
 * plain getter/setter pair with no checks, so fields stay null or false until set.
 */
package com.allavan.infra.wsclient.template;

import java.net.URL;

import javax.xml.soap.SOAPMessage;

/**
 * The message of one call on its way out or back, with the fault if the call failed.
 */
public class WebServiceContext {

	private SOAPMessage message;

	/**
	 * Set separately from faultMessage; nothing here keeps the two in step, so fault may be true
	 * while faultMessage is null.
	 */
	private boolean fault;

	private Throwable faultMessage;

	private URL endpointURL;

	private String serviceName;

	private String portName;

	private String operationName;

	public SOAPMessage getMessage() {
		return message;
	}

	public void setMessage(SOAPMessage message) {
		this.message = message;
	}

	public boolean isFault() {
		return fault;
	}

	public void setFault(boolean fault) {
		this.fault = fault;
	}

	public Throwable getFaultMessage() {
		return faultMessage;
	}

	public void setFaultMessage(Throwable faultMessage) {
		this.faultMessage = faultMessage;
	}

	public URL getEndpointURL() {
		return endpointURL;
	}

	public void setEndpointURL(URL endpointURL) {
		this.endpointURL = endpointURL;
	}

	public String getServiceName() {
		return serviceName;
	}

	/**
	 * The serviceName setter is named setServieName; getServiceName reads the same field.
	 */
	public void setServieName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
}
