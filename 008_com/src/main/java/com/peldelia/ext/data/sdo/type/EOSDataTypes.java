/*
 * Maps SDO data type names to XML Schema built-in type names through a static table filled once
 * when the class loads, and falls back to string for any name the table lacks.
 */
package com.peldelia.ext.data.sdo.type;

import java.util.HashMap;
import java.util.Map;

/**
 * The XML Schema type of each SDO data type (commonj.sdo).
 */
public class EOSDataTypes {

	private static final Map<String, String> XSD_TYPES = new HashMap<String, String>();

	static {
		// Several SDO names share one XSD type: Date and DateTime both give dateTime, while
		// Character, String and Strings all give string.
		String[][] pairs = { { "Boolean", "boolean" }, { "Byte", "byte" }, { "Bytes", "hexBinary" }, { "Character", "string" },
				{ "Date", "dateTime" }, { "DateTime", "dateTime" }, { "Day", "gDay" }, { "Decimal", "decimal" },
				{ "Double", "double" }, { "Duration", "duration" }, { "Float", "float" }, { "Int", "int" },
				{ "Integer", "integer" }, { "Long", "long" }, { "Month", "gMonth" }, { "MonthDay", "gMonthDay" },
				{ "Object", "anySimpleType" }, { "Short", "short" }, { "String", "string" }, { "Strings", "string" },
				{ "Time", "time" }, { "URI", "anyURI" }, { "Year", "gYear" }, { "YearMonth", "gYearMonth" },
				{ "YearMonthDay", "date" } };
		for (String[] pair : pairs) {
			XSD_TYPES.put(pair[0], pair[1]);
		}
	}

	/**
	 * An unknown name is taken as a string.
	 */
	public static String toXSDType(String sdoTypeName) {
		String xsdType = XSD_TYPES.get(sdoTypeName);
		// Keys match exactly, so "Int" gives "int" but "int" gives "string"; a null name also
		// finds nothing and gives "string".
		return xsdType == null ? "string" : xsdType;
	}
}
