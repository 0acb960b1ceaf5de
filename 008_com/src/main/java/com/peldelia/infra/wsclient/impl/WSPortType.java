/*
 * Wraps the qualified name of a WSDL port type, fixed at construction.
 */
package com.peldelia.infra.wsclient.impl;

import javax.xml.namespace.QName;

/**
 * A WSDL port type.
 */
public class WSPortType {

	private QName name;

	public WSPortType(QName name) {
		this.name = name;
	}

	public QName getName() {
		return name;
	}
}
