package com.allavan.system.utility;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import java.util.Base64;

/**
 * Triple-DES obfuscation of passwords held in configuration files (stored as "{3DES}" +
 * encrypt(plain)). encrypt and decrypt are a round trip with the key built in here.
 */
public class CryptoUtil {
	private static final byte[] KEY = "allavan-config-3des-key!".getBytes();

	private static Cipher cipher(int mode) throws Exception {
		// ECB with PKCS5 padding: the same plain text always gives the same cipher text.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY)));
		return cipher;
	}

	public static String encrypt(String plain) {
		if (plain == null) {
			return null;
		}
		try {
			// UTF-8 both ways so non-ASCII passwords survive the round trip; the "{3DES}" prefix
			// is neither added nor stripped here.
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException("encrypt failed", e);
		}
	}

	public static String decrypt(String encrypted) {
		if (encrypted == null) {
			return null;
		}
		try {
			// Surrounding whitespace is trimmed before Base64 decoding; bad Base64 or a padding
			// failure ends in IllegalStateException.
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encrypted.trim())), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException("decrypt failed", e);
		}
	}
}
