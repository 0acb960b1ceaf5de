package com.peldelia.ext.infra.security;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Base64 encoder in place of sun.misc.BASE64Encoder (gone from Java 17): lines of at most 76
 * characters, as before.
 */
public class BASE64Encoder {

	/**
	 * Example: 60 bytes encode to 80 characters, written as a line of 76 and a line of 4. No
	 * separator follows the last line.
	 */
	private static final Base64.Encoder ENCODER = Base64.getMimeEncoder(76, new byte[] { '\n' });

	public String encode(byte[] data) {
		return new String(ENCODER.encode(data), Charset.forName("US-ASCII"));
	}
}
