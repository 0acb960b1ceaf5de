package com.allavan.infra.security;

import com.allavan.infra.security.base.AbstractCryptoTool;
import com.peldelia.infra.security.impl.Digest;

/**
 * Digest tool; the no-arg constructor uses MD5.
 */
public class DigestTool extends AbstractCryptoTool {

	private Digest dig = null;

	private String algorithm;

	public DigestTool() {
		dig = new Digest();
		algorithm = "MD5";
	}

	/**
	 * The name is stored here without validation.
	 */
	public DigestTool(String algorithmName) {
		dig = new Digest();
		algorithm = algorithmName;
	}

	/**
	 * Generate digest of the originalInfo.
	 *
	 * @param originalInfo
	 * @return
	 */
	public String digest(String originalInfo) {
		return dig.generateDigest(originalInfo, algorithm);
	}

	/**
	 * Returns true if the expectedDigest is the digest of the originalStr.
	 *
	 * @param originalStr
	 * @param expectedDigest
	 * @return
	 */
	public boolean isEqual(String originalStr, String expectedDigest) {
		return dig.verifyDigest(originalStr, expectedDigest, algorithm);
	}

	@Override
	public boolean setAlgorithm(String algorithmName) {
		// Returns true for MD5 in any case without changing the algorithm used by digest; a null
		// name throws NullPointerException.
		if (algorithmName.equalsIgnoreCase("MD5")) {
			return true;
		} else {
			return false;
		}
	}
}
