/*
 * Converts values between XML lexical text, Java classes and SDO types. convert is the core:
 * toType and both toSDOValue forms lead into it, and it uses toString for String targets and
 * parseDate for date text. A static table maps XSD built-in names to SDO type names, and one
 * shared DatatypeFactory serves date formatting and parsing. toDataObject separately copies bean
 * properties into a new data object, recursing into nested single-valued objects.
 */
package com.peldelia.ext.data.sdo;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Conversions between lexical forms, Java values and SDO values.
 */
public class DataUtil {

	/**
	 * Keys are XSD built-in local names and values the names of the matching SDO types, filled
	 * once from the pairs array.
	 */
	private static final Map<String, String> XSD_TO_SDO = new HashMap<String, String>();

	/**
	 * Created once in the static block and shared by toXMLCalendar and parseDate.
	 */
	private static DatatypeFactory factory;

	static {
		// Flat list of pairs: each even index holds an XSD name and the next entry its SDO name;
		// several XSD names share one SDO name.
		String[] pairs = { "anySimpleType", "Object", "anyType", "DataObject", "anyURI", "URI", "base64Binary", "Bytes",
				"boolean", "Boolean", "byte", "Byte", "date", "YearMonthDay", "dateTime", "DateTime", "decimal", "Decimal",
				"double", "Double", "duration", "Duration", "ENTITIES", "Strings", "ENTITY", "String", "float", "Float",
				"gDay", "Day", "gMonth", "Month", "gMonthDay", "MonthDay", "gYear", "Year", "gYearMonth", "YearMonth",
				"hexBinary", "Bytes", "ID", "String", "IDREF", "String", "IDREFS", "Strings", "int", "Int", "integer",
				"Integer", "language", "String", "long", "Long", "Name", "String", "NCName", "String", "negativeInteger",
				"Integer", "NMTOKEN", "String", "NMTOKENS", "Strings", "nonNegativeInteger", "Integer",
				"nonPositiveInteger", "Integer", "normalizedString", "String", "NOTATION", "String", "positiveInteger",
				"Integer", "QName", "URI", "short", "Short", "string", "String", "time", "Time", "token", "String",
				"unsignedByte", "Short", "unsignedInt", "Long", "unsignedLong", "Integer", "unsignedShort", "Int" };
		// Steps by two so each XSD name is stored with the entry after it; an odd-length array
		// would throw ArrayIndexOutOfBoundsException here.
		for (int i = 0; i < pairs.length; i += 2) {
			XSD_TO_SDO.put(pairs[i], pairs[i + 1]);
		}
		// If no DatatypeFactory can be created, class initialization fails with an
		// ExceptionInInitializerError, so no method of this class can be used.
		try {
			factory = DatatypeFactory.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param xsdLocalName the local name of an XSD built-in type, e.g. "int".
	 * @return the name of the SDO type, e.g. "Int", or null if there is none.
	 */
	public static String getSDOTypeByXSDType(String xsdLocalName) {
		return XSD_TO_SDO.get(xsdLocalName);
	}

	/**
	 * Converts a lexical form to a value of the given class; a null class keeps the string.
	 */
	public static Object toType(Class clazz, String value) {
		// String and Object targets and a null class keep the text as it is; a null text stays
		// null.
		if (value == null || clazz == null || clazz == String.class || clazz == Object.class) {
			return value;
		}
		return convert(clazz, value);
	}

	/**
	 * Converts a value to its lexical form; dates are written in XML Schema form.
	 */
	public static String toString(Object value) {
		if (value == null) {
			return null;
		}
		// Goes through toXMLCalendar, so a java.sql.Date is written without its time of day and a
		// java.sql.Time without its date.
		if (value instanceof Date) {
			return toXMLCalendar((Date) value).toXMLFormat();
		}
		if (value instanceof byte[]) {
			return Base64.getEncoder().encodeToString((byte[]) value);
		}
		// toPlainString avoids exponent notation, e.g. 1E+3 is written as 1000.
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		// Gives the type's URI and name joined by "#", the uri#name form that exs:additional_type
		// is read in.
		if (value instanceof DataObject) {
			DataObject o = (DataObject) value;
			return o.getType().getURI() + "#" + o.getType().getName();
		}
		return value.toString();
	}

	private static XMLGregorianCalendar toXMLCalendar(Date date) {
		// The calendar takes the JVM's default time zone, so the written offset depends on where
		// the code runs.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		XMLGregorianCalendar xc = factory.newXMLGregorianCalendar(calendar);
		if (date instanceof java.sql.Date) {
			xc.setTime(DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED);
			xc.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
		} else if (date instanceof java.sql.Time) {
			xc.setYear(DatatypeConstants.FIELD_UNDEFINED);
			xc.setMonth(DatatypeConstants.FIELD_UNDEFINED);
			xc.setDay(DatatypeConstants.FIELD_UNDEFINED);
		}
		return xc;
	}

	/**
	 * Converts a value to the instance class of the SDO type; values of data objects and of types
	 * without instance class are kept.
	 */
	public static Object toSDOValue(Type type, Object value) {
		// Null values and values of non-data types, such as data object types, are returned
		// unchanged.
		if (type == null || value == null || !type.isDataType()) {
			return value;
		}
		// A data type with a null instance class also keeps the value, since convert returns it
		// unchanged for a null class.
		return convert(type.getInstanceClass(), value);
	}

	/**
	 * Converts a value to the instance class of the named commonj.sdo type, e.g. ("Long", 12).
	 */
	public static Object toSDOValue(String sdoTypeName, Object value) {
		// Looks the name up in the commonj.sdo namespace; an unknown name leaves the value
		// untouched.
		Type type = commonj.sdo.helper.TypeHelper.INSTANCE.getType("commonj.sdo", sdoTypeName);
		if (type == null) {
			return value;
		}
		return toSDOValue(type, value);
	}

	/**
	 * Converts a value to the given class. Primitive classes give their wrapper values; a null value
	 * of a primitive class gives that primitive's zero.
	 */
	public static Object convert(Class clazz, Object value) {
		if (clazz == null || clazz == Object.class) {
			return value;
		}
		if (clazz.isPrimitive()) {
			// A null or empty value of a primitive class becomes false, the zero char or Integer
			// 0. The numeric branch then narrows the Integer, e.g. long gives 0L.
			if (value == null || "".equals(value)) {
				value = (clazz == boolean.class) ? Boolean.FALSE : (clazz == char.class ? (Object) Character.valueOf((char) 0) : (Object) Integer.valueOf(0));
			}
			// From here on clazz is the wrapper, e.g. int becomes Integer.
			clazz = wrapper(clazz);
		}
		if (value == null || clazz.isInstance(value)) {
			return value;
		}
		// Only string input is trimmed; for other values s stays null and their toString is used
		// wherever text is needed.
		String s = value instanceof String ? ((String) value).trim() : null;
		if (clazz == String.class) {
			return toString(value);
		}
		// Number classes outside the ones listed fall out of this block and reach the final
		// exception.
		if (Number.class.isAssignableFrom(clazz)) {
			// Booleans, chars and dates are first turned into numbers: true gives 1, 'A' gives 65,
			// and a date gives its milliseconds.
			if (value instanceof Boolean) {
				value = ((Boolean) value).booleanValue() ? 1 : 0;
			} else if (value instanceof Character) {
				value = (int) ((Character) value).charValue();
			} else if (value instanceof Date) {
				value = ((Date) value).getTime();
			}
			String n = s != null ? s : value.toString();
			// Text is parsed only when the value is not a Number; Numbers are narrowed by
			// primitive conversion, so 300 as Byte gives 44.
			if (clazz == Integer.class) {
				return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(n);
			} else if (clazz == Long.class) {
				return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(n);
			} else if (clazz == Short.class) {
				return value instanceof Number ? ((Number) value).shortValue() : Short.valueOf(n);
			} else if (clazz == Byte.class) {
				return value instanceof Number ? ((Number) value).byteValue() : Byte.valueOf(n);
			} else if (clazz == Double.class) {
				return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(n);
			} else if (clazz == Float.class) {
				return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(n);
			} else if (clazz == BigDecimal.class) {
				// Always built from the text form, so Double 0.1 gives 0.1 rather than its binary
				// expansion.
				return new BigDecimal(n);
			} else if (clazz == BigInteger.class) {
				// Decimal and floating values are truncated toward zero, e.g. Double 2.7 gives 2;
				// text such as "2.7" goes to new BigInteger and throws NumberFormatException.
				return value instanceof BigDecimal ? ((BigDecimal) value).toBigInteger() : (value instanceof Double || value instanceof Float) ? new BigDecimal(n).toBigInteger() : new BigInteger(n);
			}
		}
		if (clazz == Boolean.class) {
			if (value instanceof Number) {
				// Any number whose int part is non-zero is true, e.g. 2 gives true while 0.5
				// truncates to 0 and gives false.
				return ((Number) value).intValue() != 0;
			}
			String b = s != null ? s : value.toString();
			// Only "true" in any case, "1" and "y" or "Y" count as true; any other text, including
			// "yes", is false.
			return "true".equalsIgnoreCase(b) || "1".equals(b) || "y".equalsIgnoreCase(b);
		}
		if (clazz == Character.class) {
			if (value instanceof Number) {
				return (char) ((Number) value).intValue();
			}
			// Uses the untrimmed text, so " x" gives a space.
			String c = value.toString();
			return c.length() == 0 ? Character.valueOf((char) 0) : c.charAt(0);
		}
		if (Date.class.isAssignableFrom(clazz)) {
			long time;
			if (value instanceof Date) {
				time = ((Date) value).getTime();
			} else if (value instanceof Number) {
				time = ((Number) value).longValue();
			} else {
				time = parseDate(s != null ? s : value.toString());
			}
			// Only the three SQL classes get their own instance; other Date subclasses receive a
			// plain java.util.Date.
			if (clazz == java.sql.Date.class) {
				return new java.sql.Date(time);
			} else if (clazz == java.sql.Time.class) {
				return new java.sql.Time(time);
			} else if (clazz == java.sql.Timestamp.class) {
				return new java.sql.Timestamp(time);
			}
			return new Date(time);
		}
		if (clazz == byte[].class) {
			// Reads standard Base64, the form toString writes.
			return Base64.getDecoder().decode(s != null ? s : value.toString());
		}
		if (List.class.isAssignableFrom(clazz)) {
			if (value instanceof Collection) {
				return new ArrayList((Collection) value);
			}
			List list = new ArrayList();
			// Non-collection values are trimmed and split on whitespace, e.g. " a  b " gives [a,
			// b]; the length check drops the single empty item that blank text would give.
			for (String item : value.toString().trim().split("\\s+")) {
				if (item.length() > 0) {
					list.add(item);
				}
			}
			return list;
		}
		// Reached for target classes that no branch covers, including unlisted number classes.
		throw new IllegalArgumentException("cannot convert '" + value + "' of " + value.getClass().getName() + " to " + clazz.getName());
	}

	private static long parseDate(String text) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			// not a number, parsed as XML Schema date below
		}
		// Text that is not a long goes to the XML Schema parser, which throws
		// IllegalArgumentException for an invalid lexical form; a missing zone falls back to the
		// default one in toGregorianCalendar.
		XMLGregorianCalendar xc = factory.newXMLGregorianCalendar(text);
		return xc.toGregorianCalendar().getTimeInMillis();
	}

	private static Class wrapper(Class clazz) {
		// Reads the default element of a one-element primitive array, which Array.get boxes, so
		// int gives Integer.
		return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(clazz, 1), 0).getClass();
	}

	/**
	 * @return a new unique identifier.
	 */
	public static String createID() {
		// A random UUID without hyphens, which is 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Copies the readable bean properties that the type declares into a new data object of the type.
	 */
	public static DataObject toDataObject(Object bean, Type type) {
		if (bean == null) {
			return null;
		}
		// Only properties the type declares are filled; bean properties the type lacks, or those
		// without a getter, are skipped.
		DataObject dataObject = DataFactory.INSTANCE.create(type);
		try {
			BeanInfo info = Introspector.getBeanInfo(bean.getClass());
			for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
				Property property = type.getProperty(pd.getName());
				if (property == null || pd.getReadMethod() == null) {
					continue;
				}
				Object value = pd.getReadMethod().invoke(bean);
				// Plain beans in single-valued, non-data properties are converted recursively with
				// the property's type; many-valued values are set as returned.
				if (value != null && !property.getType().isDataType() && !(value instanceof DataObject) && !property.isMany()) {
					value = toDataObject(value, property.getType());
				}
				dataObject.set(property, value);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return dataObject;
	}
}
