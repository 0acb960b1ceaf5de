/*
 * Namespace URIs and XSD local names from which the node parsers build the qualified names they
 * report, plus the SOAP encoding and WSDL namespaces checked when parsing restrictions and array
 * references.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.xml.parser.xsd.sdo.mapping.Any;

/**
 * 
 * The definitions of the XSD elements.
 * 
 */
public class Constants {

	public final static String NS_XSD_2001 = "http://www.w3.org/2001/XMLSchema";

	public final static String ELEMENT_XSD_SCHEMA = "schema";

	public final static String ELEMENT_XSD_ELEMENT = "element";

	public final static String ELEMENT_XSD_ATTRIBUTE = "attribute";

	public final static String ELEMENT_XSD_SIMPLETYPE = "simpleType";

	public final static String ELEMENT_XSD_COMPLEXTYPE = "complexType";

	public final static String ELEMENT_XSD_SEQUENCE = "sequence";

	public final static String ELEMENT_XSD_ALL = "all";

	public final static String ELEMENT_XSD_ANY = "any";

	public final static String ELEMENT_XSD_ANYATTRIBUTE = "anyAttribute";

	public final static String ELEMENT_XSD_RESTRICTION = "restriction";

	public final static String NS_SOAP_ENC = "http://schemas.xmlsoap.org/soap/encoding/";

	public final static String NS_WSDL = "http://schemas.xmlsoap.org/wsdl/";
	
	/**
	 * A single shared Any instance; a change made to it through any reference is seen by every
	 * user of this constant.
	 */
	public static final Any OBJECT_ANY = new Any();
}
