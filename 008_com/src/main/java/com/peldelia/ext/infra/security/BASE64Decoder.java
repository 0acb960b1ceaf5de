package com.peldelia.ext.infra.security;

import java.util.Base64;

/**
 * Base64 decoder in place of sun.misc.BASE64Decoder (gone from Java 17); line breaks are
 * skipped. Bad input throws IllegalArgumentException.
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String data) {
		// The MIME decoder ignores every character outside the Base64 alphabet, not only line
		// breaks.
		return Base64.getMimeDecoder().decode(data);
	}
}
