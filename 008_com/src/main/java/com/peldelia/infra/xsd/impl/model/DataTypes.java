/*
 * Registers one DataType for each built-in XML Schema type name in the XSD namespace when the
 * class loads. getType then looks them up by qualified name.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.node.Constants;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The built-in types of XML Schema.
 */
public class DataTypes {

	private static final Map<QName, DataType> TYPES = new HashMap<QName, DataType>();

	/**
	 * The static block below turns each name into a QName in Constants.NS_XSD. A name missing from
	 * this array is not a built-in type to getType.
	 */
	private static final String[] NAMES = { "anyType", "anySimpleType", "string", "normalizedString", "token",
			"language", "Name", "NCName", "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES", "NMTOKEN", "NMTOKENS",
			"boolean", "base64Binary", "hexBinary", "float", "double", "decimal", "integer", "nonPositiveInteger",
			"negativeInteger", "long", "int", "short", "byte", "nonNegativeInteger", "unsignedLong", "unsignedInt",
			"unsignedShort", "unsignedByte", "positiveInteger", "duration", "dateTime", "time", "date", "gYearMonth",
			"gYear", "gMonthDay", "gDay", "gMonth", "anyURI", "QName", "NOTATION" };

	static {
		for (String name : NAMES) {
			QName qname = new QName(Constants.NS_XSD, name);
			TYPES.put(qname, new DataType(qname));
		}
	}

	/**
	 * These constants read TYPES after the static block has filled it, because static initializers
	 * run in textual order. Declared above the block, they would be null.
	 */
	public static final IType ANY_TYPE = TYPES.get(new QName(Constants.NS_XSD, "anyType"));

	public static final IType ANY_SIMPLE_TYPE = TYPES.get(new QName(Constants.NS_XSD, "anySimpleType"));

	/**
	 * Null for a name that is no built-in type.
	 */
	public static IType getType(QName qname) {
		return qname == null ? null : TYPES.get(qname);
	}
}
