/*
 * Converts a default or fixed literal into a Java value chosen by the local name of a built-in
 * type. A list literal is split on whitespace and each item is converted.
 */
package com.peldelia.infra.xsd.impl.model;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Turns default and fixed literals into values of their built-in type.
 */
public class DataValueHelper {

	/**
	 * A null literal gives null. As a list with type int, "1 2  3" gives three Integers, and a
	 * blank literal gives an empty list.
	 */
	public static Object toValue(String literal, QName type, boolean isList) {
		if (literal == null) {
			return null;
		}
		if (isList) {
			List<Object> values = new ArrayList<Object>();
			String text = literal.trim();
			if (text.length() > 0) {
				for (String item : text.split("\\s+")) {
					values.add(toValue(item, type));
				}
			}
			return values;
		}
		return toValue(literal, type);
	}

	private static Object toValue(String literal, QName type) {
		// Only the local part is matched, so the namespace is never checked. A null type falls
		// through every branch and returns the literal unchanged.
		String name = type == null ? "" : type.getLocalPart();
		String text = literal.trim();
		if ("int".equals(name) || "unsignedShort".equals(name)) {
			return Integer.valueOf(text);
		} else if ("long".equals(name) || "unsignedInt".equals(name)) {
			return Long.valueOf(text);
		} else if ("short".equals(name) || "unsignedByte".equals(name)) {
			return Short.valueOf(text);
		} else if ("byte".equals(name)) {
			return Byte.valueOf(text);
		} else if ("boolean".equals(name)) {
			return Boolean.valueOf("true".equals(text) || "1".equals(text));
		} else if ("float".equals(name)) {
			return Float.valueOf(text);
		} else if ("double".equals(name)) {
			return Double.valueOf(text);
		} else if ("decimal".equals(name)) {
			return new BigDecimal(text);
		} else if (name.endsWith("nteger") || "unsignedLong".equals(name)) {
			return new BigInteger(text);
		}
		return literal;
	}
}
