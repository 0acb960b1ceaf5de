package com.peldelia.infra.wsclient.impl;

import javax.xml.namespace.QName;

/**
 * A part of a WSDL message: its name and its type, or its element when defined as one.
 */
public class WSParameter {

	private String name;

	private QName typeName;

	private boolean definedAsElement;

	private boolean globalElement;

	/**
	 * For element parts typeName holds the element name, not a type; definedAsElement tells which
	 * one it is.
	 */
	public WSParameter(String name, QName typeName, boolean definedAsElement, boolean globalElement) {
		this.name = name;
		this.typeName = typeName;
		this.definedAsElement = definedAsElement;
		this.globalElement = globalElement;
	}

	public String getName() {
		return name;
	}

	public QName getTypeName() {
		return typeName;
	}

	public boolean isDefinedAsElement() {
		return definedAsElement;
	}

	public boolean isGlobalElement() {
		return globalElement;
	}
}
