/*
 * Lists the Java classes that the serializers treat as simple values: primitives, their wrappers,
 * big numbers, String, date and time classes, and URL. Membership is by exact class, so a subclass
 * that is not listed, such as a custom Date subclass, is not matched. The marshalling and
 * unmarshalling contexts use it to decide whether a simple value under a non-data schema type may
 * fall back to the converter of a data-type ancestor.
 */
package com.peldelia.infra.xsd.impl.xmlser;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class SimpleTypeHelper {

	/**
	 * Used only as a set: each class maps to itself, and only the keys are read.
	 */
	private static Map<Class, Class> map = new HashMap<Class, Class>();

	static {
		// Primitives are listed beside their wrappers because a declared property class can be
		// primitive, while a runtime value's getClass() always gives the wrapper.
		map.put(int.class, int.class);
		map.put(Integer.class, Integer.class);
		map.put(short.class, short.class);
		map.put(Short.class, Short.class);
		map.put(long.class, long.class);
		map.put(Long.class, Long.class);
		map.put(byte.class, byte.class);
		map.put(Byte.class, Byte.class);
		map.put(boolean.class, boolean.class);
		map.put(Boolean.class, Boolean.class);
		map.put(char.class, char.class);
		map.put(Character.class, Character.class);
		map.put(float.class, float.class);
		map.put(Float.class, Float.class);
		map.put(double.class, double.class);
		map.put(Double.class, Double.class);

		map.put(BigInteger.class, BigInteger.class);
		map.put(String.class, String.class);
		map.put(BigDecimal.class, BigDecimal.class);
		map.put(Date.class, Date.class);
		map.put(java.sql.Date.class, java.sql.Date.class);
		map.put(Time.class, Time.class);
		map.put(Timestamp.class, Timestamp.class);
		map.put(Calendar.class, Calendar.class);
		map.put(GregorianCalendar.class, GregorianCalendar.class);
		map.put(URL.class, URL.class);
	}

	/**
	 * A null class is not a key, so it returns false.
	 */
	public static boolean isSimpleType(Class clazz) {
		return map.containsKey(clazz);
	}

}
