package com.peldelia.infra.security.impl;

/**
 * Holder of a public key; VerifyTool keeps one but verifies with the key embedded in Dsa.
 */
public class EOSPublicKey {

	private byte[] encoded;

	/**
	 * Returns the held array itself, so changes made by the caller show here.
	 */
	public byte[] getEncoded() {
		return encoded;
	}

	public void setEncoded(byte[] encoded) {
		// Keeps the caller's array, not a copy.
		this.encoded = encoded;
	}
}
