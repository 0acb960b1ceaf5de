/*
 * Holds one port of a WSDL service: a fixed name plus an endpoint address, binding style and SOAP
 * binding version, which callers set after construction. It also holds the port's binding
 * operations.
 */
package com.peldelia.infra.wsclient.impl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A port of a WSDL service: its address, SOAP version, binding style and operations.
 */
public class WSPort {

	private String name;

	private String endpoint;

	private String style;

	private String soapBindingVersion;

	/**
	 * Operations are keyed by name in insertion order, so getOperations lists them in the order
	 * they were added. Adding an operation whose name is already present replaces the earlier one.
	 */
	private Map<String, WSBindingOperation> operations = new LinkedHashMap<String, WSBindingOperation>();

	public WSPort(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * Constants.SOAP_1_1 or Constants.SOAP_1_2.
	 */
	public String getSoapBindingVersion() {
		return soapBindingVersion;
	}

	public void setSoapBindingVersion(String soapBindingVersion) {
		this.soapBindingVersion = soapBindingVersion;
	}

	public WSBindingOperation getOperation(String name) {
		return operations.get(name);
	}

	public Map<String, WSBindingOperation> getOperations() {
		return Collections.unmodifiableMap(operations);
	}

	public void addOperation(WSBindingOperation operation) {
		operations.put(operation.getName(), operation);
	}
}
