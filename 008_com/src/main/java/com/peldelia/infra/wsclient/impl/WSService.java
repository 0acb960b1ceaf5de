/*
 * Holds a WSDL service's qualified name and its ports, keyed by port name in insertion order.
 * Adding a port whose name is already present replaces the earlier port.
 */
package com.peldelia.infra.wsclient.impl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * A WSDL service and its ports by name.
 */
public class WSService {

	private QName name;

	private Map<String, WSPort> ports = new LinkedHashMap<String, WSPort>();

	public WSService(QName name) {
		this.name = name;
	}

	public QName getName() {
		return name;
	}

	public WSPort getPort(String name) {
		return ports.get(name);
	}

	public Map<String, WSPort> getPorts() {
		return Collections.unmodifiableMap(ports);
	}

	public void addPort(WSPort port) {
		ports.put(port.getName(), port);
	}
}
