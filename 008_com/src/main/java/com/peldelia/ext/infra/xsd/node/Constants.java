/*
 * Holds the namespace URIs and qualified names that the schema layer compares against when reading
 * XML Schema documents, with their SDO, SOAP-encoding and WSDL extensions. Five enums cover the
 * attributes whose values come from a fixed word list. Each enum keeps its XML spelling in value,
 * and its getEnum turns a string back into a constant by scanning values() in order. getEnum
 * returns null when nothing matches, so a caller has to handle null for a missing or unknown
 * attribute value.
 */
package com.peldelia.ext.infra.xsd.node;

import javax.xml.namespace.QName;

/**
 * Names of the XML Schema elements and of the SDO, SOAP-encoding and WSDL attributes the schema
 * layer reads, and the enumerated attribute values.
 */
public final class Constants {

	/**
	 * Every schema element name below is a QName in this namespace.
	 */
	public static final String NS_XSD = "http://www.w3.org/2001/XMLSchema";

	/**
	 * Namespace of instance attributes such as xsi:type and xsi:nil.
	 */
	public static final String NS_XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/**
	 * The SDO namespaces are plain strings, not http URIs, and are compared exactly as written.
	 */
	public static final String NS_SDO_XML = "commonj.sdo/xml";

	public static final String NS_SDO_JAVA = "commonj.sdo/java";

	public static final String NS_SOAP_ENC = "http://schemas.xmlsoap.org/soap/encoding/";

	public static final String NS_WSDL = "http://schemas.xmlsoap.org/wsdl/";

	/**
	 * QName equality checks the namespace and local part but not the prefix, so an element written
	 * as xs:all or xsd:all matches ALL.
	 */
	public static final QName ALL = new QName(NS_XSD, "all");

	public static final QName ANNOTATION = new QName(NS_XSD, "annotation");

	public static final QName ANY = new QName(NS_XSD, "any");

	public static final QName ANY_ATTRIBUTE = new QName(NS_XSD, "anyAttribute");

	public static final QName APPINFO = new QName(NS_XSD, "appinfo");

	public static final QName ATTRIBUTE = new QName(NS_XSD, "attribute");

	public static final QName ATTRIBUTE_GROUP = new QName(NS_XSD, "attributeGroup");

	public static final QName CHOICE = new QName(NS_XSD, "choice");

	public static final QName COMPLEX_CONTENT = new QName(NS_XSD, "complexContent");

	public static final QName COMPLEX_TYPE = new QName(NS_XSD, "complexType");

	public static final QName DOCUMENTATION = new QName(NS_XSD, "documentation");

	public static final QName ELEMENT = new QName(NS_XSD, "element");

	public static final QName ENUMERATION = new QName(NS_XSD, "enumeration");

	public static final QName EXTENSION = new QName(NS_XSD, "extension");

	public static final QName FIELD = new QName(NS_XSD, "field");

	public static final QName FRACTION_DIGITS = new QName(NS_XSD, "fractionDigits");

	public static final QName GROUP = new QName(NS_XSD, "group");

	public static final QName IMPORT = new QName(NS_XSD, "import");

	public static final QName INCLUDE = new QName(NS_XSD, "include");

	public static final QName KEY = new QName(NS_XSD, "key");

	public static final QName KEYREF = new QName(NS_XSD, "keyref");

	public static final QName LENGTH = new QName(NS_XSD, "length");

	public static final QName LIST = new QName(NS_XSD, "list");

	public static final QName MAX_EXCLUSIVE = new QName(NS_XSD, "maxExclusive");

	public static final QName MAX_INCLUSIVE = new QName(NS_XSD, "maxInclusive");

	public static final QName MAX_LENGTH = new QName(NS_XSD, "maxLength");

	public static final QName MIN_EXCLUSIVE = new QName(NS_XSD, "minExclusive");

	public static final QName MIN_INCLUSIVE = new QName(NS_XSD, "minInclusive");

	public static final QName MIN_LENGTH = new QName(NS_XSD, "minLength");

	public static final QName NOTATION = new QName(NS_XSD, "notation");

	public static final QName PATTERN = new QName(NS_XSD, "pattern");

	public static final QName REDEFINE = new QName(NS_XSD, "redefine");

	public static final QName RESTRICTION = new QName(NS_XSD, "restriction");

	public static final QName SCHEMA = new QName(NS_XSD, "schema");

	public static final QName SELECTOR = new QName(NS_XSD, "selector");

	public static final QName SEQUENCE = new QName(NS_XSD, "sequence");

	public static final QName SIMPLE_CONTENT = new QName(NS_XSD, "simpleContent");

	public static final QName SIMPLE_TYPE = new QName(NS_XSD, "simpleType");

	public static final QName TOTAL_DIGITS = new QName(NS_XSD, "totalDigits");

	public static final QName UNION = new QName(NS_XSD, "union");

	public static final QName UNIQUE = new QName(NS_XSD, "unique");

	public static final QName WHITE_SPACE = new QName(NS_XSD, "whiteSpace");

	/**
	 * SDO annotations carried as extension attributes on schema nodes.
	 */
	public static final QName SDO_NAME = new QName(NS_SDO_XML, "name");

	public static final QName SDO_XML_PROPERTY_TYPE = new QName(NS_SDO_XML, "propertyType");

	public static final QName SDO_JAVA_INSTANCE_CLASS = new QName(NS_SDO_JAVA, "instanceClass");

	/**
	 * SOAP-encoding names used by encoded array types.
	 */
	public static final QName SOAP_ENC_ARRAY = new QName(NS_SOAP_ENC, "Array");

	public static final QName SOAP_ENC_ARRAY_TYPE = new QName(NS_SOAP_ENC, "arrayType");

	/**
	 * The WSDL attribute that gives the item type of a SOAP-encoded array.
	 */
	public static final QName WSDL_ARRAY_TYPE = new QName(NS_WSDL, "arrayType");

	/**
	 * No instances; only the constants and enums are used.
	 */
	private Constants() {
	}

	/**
	 * Values of elementFormDefault, attributeFormDefault and form.
	 */
	public static enum Form {
		QUALIFIED("qualified"), UNQUALIFIED("unqualified");

		private final String value;

		private Form(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * A null argument matches no constant, so the result is null; matching is case-sensitive,
		 * so "Qualified" also gives null.
		 */
		public static Form getEnum(String value) {
			for (Form e : values()) {
				if (e.value.equals(value)) {
					return e;
				}
			}
			return null;
		}
	}

	/**
	 * Values of the use attribute on attribute declarations.
	 */
	public static enum Use {
		OPTIONAL("optional"), PROHIBITED("prohibited"), REQUIRED("required");

		private final String value;

		private Use(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public static Use getEnum(String value) {
			for (Use e : values()) {
				if (e.value.equals(value)) {
					return e;
				}
			}
			return null;
		}
	}

	/**
	 * Values of block and blockDefault; ALL keeps its hash sign, so only "#all" matches it and
	 * "all" gives null.
	 */
	public static enum Block {
		ALL("#all"), EXTENSION("extension"), RESTRICTION("restriction"), SUBSTITUTION("substitution");

		private final String value;

		private Block(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Only one word is matched, so a space-separated list such as "extension restriction"
		 * gives null.
		 */
		public static Block getEnum(String value) {
			for (Block e : values()) {
				if (e.value.equals(value)) {
					return e;
				}
			}
			return null;
		}
	}

	/**
	 * Values of final and finalDefault; it adds list and union to the Block words.
	 */
	public static enum Final {
		ALL("#all"), EXTENSION("extension"), RESTRICTION("restriction"), LIST("list"), UNION("union");

		private final String value;

		private Final(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public static Final getEnum(String value) {
			for (Final e : values()) {
				if (e.value.equals(value)) {
					return e;
				}
			}
			return null;
		}
	}

	/**
	 * Values of processContents on any and anyAttribute wildcards.
	 */
	public static enum ProcessContents {
		LAX("lax"), SKIP("skip"), STRICT("strict");

		private final String value;

		private ProcessContents(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public static ProcessContents getEnum(String value) {
			for (ProcessContents e : values()) {
				if (e.value.equals(value)) {
					return e;
				}
			}
			return null;
		}
	}
}
