/*
 * Converts between hexadecimal text and byte arrays, two digits per byte with the high nibble
 * first. Text is parsed in either case and written in upper case.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

import com.peldelia.ext.infra.xsd.XMLSerializationException;

/**
 * xsd:hexBinary, read and written as a byte[].
 */
public class HexBinaryConverter extends AbstractDataTypeConverter {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public Object _string2Value(String string) {
		String text = string.trim();
		// Odd lengths are rejected because every byte needs two digits; whitespace inside the text
		// is not skipped and also fails the digit check.
		if (text.length() % 2 != 0) {
			throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION", new Object[] { text });
		}
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(text.charAt(2 * i), 16);
			int low = Character.digit(text.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION", new Object[] { text });
			}
			// Example: "aB" gives 10 << 4 | 11 = 171, stored as the byte -85.
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}

	public String _value2String(Object object) {
		byte[] bytes = (byte[]) object;
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// Masking after the shift drops sign extension: -85 >> 4 is -6, and -6 & 0x0F is 10,
			// the digit A.
			chars[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
			chars[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
		}
		return new String(chars);
	}
}
