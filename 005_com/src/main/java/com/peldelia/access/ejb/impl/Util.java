package com.peldelia.access.ejb.impl;

import com.peldelia.ext.access.ejb.EJBParamSerializeHelper;

import java.text.MessageFormat;

/**
 * Byte and message helpers of the EJB and MDB beans.
 */
public class Util {

	/**
	 * Reads an object written by object2Bytes; classes the default lookup misses are loaded from
	 * the given loader. On failure the bytes themselves come back.
	 */
	public static Object bytes2Object(byte[] bytes, ClassLoader loader) {
		return EJBParamSerializeHelper.resolveParamFromBytes(bytes, loader);
	}

	public static byte[] object2Bytes(Object obj) {
		return EJBParamSerializeHelper.input2Bytes(obj);
	}

	public static boolean isNull(String str) {
		// An empty string counts as null.
		return str == null || str.length() == 0;
	}

	/**
	 * Fills {0}-style placeholders; without parameters the message is left as it is.
	 */
	public static String format(String msg, Object[] params) {
		// Without parameters MessageFormat is not applied, so quotes and braces stay as written:
		// "it's {0}" comes back unchanged.
		if (msg == null || params == null || params.length == 0) {
			return msg;
		}
		return MessageFormat.format(msg, params);
	}
}
