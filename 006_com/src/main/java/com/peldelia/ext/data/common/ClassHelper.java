package com.peldelia.ext.data.common;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Class utilities.
 */
public class ClassHelper {

	/**
	 * @return whether values of the class are written as plain text: primitives and their
	 *         wrappers, strings, numbers, dates and byte arrays.
	 */
	public static boolean isBasicType(Class clazz) {
		if (clazz == null) {
			return false;
		}
		// Subclasses of java.util.Date, such as java.sql.Time and Timestamp, count as basic
		// through isAssignableFrom.
		return clazz.isPrimitive() || clazz == String.class || Number.class.isAssignableFrom(clazz) || clazz == Boolean.class
				|| clazz == Character.class || Date.class.isAssignableFrom(clazz) || clazz == byte[].class || clazz == BigDecimal.class
				|| clazz == BigInteger.class;
	}

	/**
	 * Loads a class through the context class loader, else through this class's loader; null when
	 * neither knows it.
	 */
	public static Class forName(String className) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			try {
				// The context loader is tried first, so classes seen only by the calling
				// application are found; the class is initialized on load.
				return Class.forName(className, true, loader);
			} catch (ClassNotFoundException e) {
				// tried again below
			}
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// An unknown class name gives null, not an exception.
			return null;
		}
	}

	public static Object instantiateNewInstance(Class clazz) {
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			// Instantiation and access failures become IllegalArgumentException, keeping the
			// cause.
			throw new IllegalArgumentException("cannot instantiate " + clazz.getName(), e);
		}
	}
}
