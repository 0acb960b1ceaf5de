package com.allavan.system.utility;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers.
 */
public class StringUtil {

	/**
	 * Joins the string forms of the arguments; a null argument adds "null".
	 */
	public static String concat(Object... args) {
		// A null array gives "", while a null element inside it adds "null".
		StringBuilder sb = new StringBuilder();
		if (args != null) {
			for (Object arg : args) {
				sb.append(arg);
			}
		}
		return sb.toString();
	}

	/** Null-safe equality. */
	public static boolean equal(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	public static boolean isNull(String s) {
		// Same rule as isBlank: a string of only white space counts as null, so "  " gives true.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotNull(String s) {
		return !isNull(s);
	}

	public static boolean isEmpty(String s) {
		// Only null and "" count; "  " is not empty here, unlike isNull and isBlank.
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNullOrBlank(String s) {
		return isBlank(s);
	}

	/** Not null and not blank. */
	public static boolean isNotNullAndBlank(String s) {
		return !isBlank(s);
	}

	/**
	 * Fills the {0}, {1}... placeholders of msg with params (MessageFormat rules); a message
	 * that MessageFormat cannot read is returned as it is.
	 */
	public static String format(String msg, Object[] params) {
		// Without params the message comes back untouched, so its single quotes are not doubled.
		if (msg == null || params == null || params.length == 0) {
			return msg;
		}
		try {
			// Quotes are doubled so MessageFormat prints them instead of opening a quoted span;
			// "it's {0}" keeps its apostrophe and still fills {0}.
			return MessageFormat.format(msg.replace("'", "''"), params);
		} catch (IllegalArgumentException e) {
			return msg;
		}
	}

	public static String collectionToString(Object[] values, String delimiter) {
		return values == null ? null : collectionToString(Arrays.asList(values), delimiter);
	}

	public static String collectionToString(Collection<?> values, String delimiter) {
		if (values == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Object value : values) {
			// The test is on the text built so far, so an empty first value gets no delimiter
			// after it: "" and "a" joined with "," give "a".
			if (sb.length() > 0) {
				sb.append(delimiter);
			}
			sb.append(value);
		}
		return sb.toString();
	}

	/**
	 * Splits str at any of the delimiter characters, trims the tokens and drops empty ones.
	 */
	public static String[] tokenizeToStringArray(String str, String delimiters) {
		if (str == null) {
			return new String[0];
		}
		StringTokenizer st = new StringTokenizer(str, delimiters);
		List<String> tokens = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			if (token.length() > 0) {
				tokens.add(token);
			}
		}
		return tokens.toArray(new String[tokens.size()]);
	}
}
