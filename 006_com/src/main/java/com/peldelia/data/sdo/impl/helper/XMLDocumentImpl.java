/*
 * Holds a root data object together with the namespace URI and local name of its root element,
 * plus output settings for serialization. The root object and element identity are fixed at
 * construction. Encoding, XML declaration, version and schema locations can be changed and start
 * as UTF-8, declaration on, version 1.0, and no schema locations.
 */
package com.peldelia.data.sdo.impl.helper;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XMLDocument;

/**
 * A data object with the name of its root element.
 */
public class XMLDocumentImpl implements XMLDocument {

	private final DataObject rootObject;

	private final String rootElementURI;

	private final String rootElementName;

	/**
	 * Default until setEncoding replaces it; any string is accepted as given.
	 */
	private String encoding = "UTF-8";

	private boolean xmlDeclaration = true;

	private String xmlVersion = "1.0";

	/**
	 * Both schema locations stay null unless a setter is called.
	 */
	private String schemaLocation;

	private String noNamespaceSchemaLocation;

	/**
	 * No argument is checked; a null root object or name is stored as given.
	 */
	public XMLDocumentImpl(DataObject rootObject, String rootElementURI, String rootElementName) {
		this.rootObject = rootObject;
		this.rootElementURI = rootElementURI;
		this.rootElementName = rootElementName;
	}

	public DataObject getRootObject() { return rootObject; }
	public String getRootElementURI() { return rootElementURI; }
	public String getRootElementName() { return rootElementName; }
	public String getEncoding() { return encoding; }
	public void setEncoding(String encoding) { this.encoding = encoding; }
	public boolean isXMLDeclaration() { return xmlDeclaration; }
	public void setXMLDeclaration(boolean xmlDeclaration) { this.xmlDeclaration = xmlDeclaration; }
	public String getXMLVersion() { return xmlVersion; }
	public void setXMLVersion(String xmlVersion) { this.xmlVersion = xmlVersion; }
	public String getSchemaLocation() { return schemaLocation; }
	public void setSchemaLocation(String schemaLocation) { this.schemaLocation = schemaLocation; }
	public String getNoNamespaceSchemaLocation() { return noNamespaceSchemaLocation; }
	public void setNoNamespaceSchemaLocation(String noNamespaceSchemaLocation) { this.noNamespaceSchemaLocation = noNamespaceSchemaLocation; }
}
