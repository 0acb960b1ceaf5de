/*
 * Checks a DSA signature against the original text through Dsa. setAlgorithm stores nothing and
 * only reports whether the name is DSA.
 */
package com.allavan.infra.security;

import com.allavan.infra.security.base.AbstractCryptoTool;
import com.peldelia.infra.security.impl.Dsa;
import com.peldelia.infra.security.impl.EOSPublicKey;

public class VerifyTool extends AbstractCryptoTool {

	private EOSPublicKey publicKey;

	private Dsa signature = new Dsa();

	/**
	 * Constructor
	 */
	public VerifyTool() {
		publicKey = null;
	}

	@Override
	public boolean setAlgorithm(String algorithmName) {
		// The match ignores case. A null name throws NullPointerException.
		if (algorithmName.equalsIgnoreCase("DSA")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * verify
	 *
	 * @param originalInfo
	 * @param expectedSignInfo
	 * @return
	 */
	public boolean verify(String originalInfo, String expectedSignInfo) {
		return signature.verifySign(originalInfo, expectedSignInfo);
	}

}
