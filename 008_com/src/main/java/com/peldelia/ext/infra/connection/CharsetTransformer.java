/*
 * Converts non-blank strings between the driver encoding and the database encoding reported by a
 * ConnectionWrapper, re-encoding bytes in one charset and decoding them in the other.
 */
package com.peldelia.ext.infra.connection;

import java.io.UnsupportedEncodingException;

public class CharsetTransformer {

	public static String toDatabase(ConnectionWrapper connectionWrapper,
			String jvmString) {
		// Null, empty and whitespace-only strings are returned unchanged, so "  " is never
		// re-encoded.
		if (jvmString == null || jvmString.trim().length() == 0) {
			return jvmString;
		}
		if (connectionWrapper == null || !connectionWrapper.isNeedCharsetTransform()) {
			return jvmString;
		}
		String jvm = connectionWrapper.getDriverEncoding();
		String databaseCharset = connectionWrapper.getDbEncoding();
		try {
			// Encodes in the driver charset and decodes as database charset; fromDatabase does the
			// reverse. An unknown charset name becomes an unchecked RuntimeException.
			byte[] datas = jvmString.getBytes(jvm);
			return new String(datas, databaseCharset);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String fromDatabase(ConnectionWrapper connectionWrapper,
			String dbString) {
		if (dbString == null || dbString.trim().length() == 0) {
			return dbString;
		}
		if (connectionWrapper == null || !connectionWrapper.isNeedCharsetTransform()) {
			return dbString;
		}
		String jvm = connectionWrapper.getDriverEncoding();
		String databaseCharset = connectionWrapper.getDbEncoding();
		try {
			byte[] datas = dbString.getBytes(databaseCharset);
			return new String(datas, jvm);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
