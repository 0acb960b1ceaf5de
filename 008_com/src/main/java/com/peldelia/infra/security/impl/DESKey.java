/*
 * Holds DES key material as two public constants: a string form and an eight-byte array.
 */
package com.peldelia.infra.security.impl;

/**
 * DES 密钥常量。
 */
public class DESKey {

	public static final String DESKEY = "REPLACE_WITH_DES_KEY";
	public static final byte[] BYTES_KEY = new byte[] { 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00 };

}
