package com.allavan.infra.security;

import com.allavan.infra.security.base.AbstractCryptoTool;
import com.peldelia.ext.infra.security.Encdec;

import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

/**
 * String and file encryption delegated to Encdec using the selected algorithm name.
 */
public class CipherTool extends AbstractCryptoTool {

	/**
	 * Names accepted by setAlgorithm, matched exactly and case-sensitively, so "des" is rejected.
	 */
	private static List<String> validAlgorithms = new ArrayList<String>();

	static {
		validAlgorithms.add("DES");
		validAlgorithms.add("ARCFOUR/RC4");
		validAlgorithms.add("Blowfish");
		validAlgorithms.add("DESede");
		validAlgorithms.add("ECIES");
		validAlgorithms.add("RSA");
	}

	private Encdec ed = null;

	private String algorithm = null;

	/**
	 * Creates a new CipherTool object using DES.
	 */
	public CipherTool() {
		this("DES");
	}

	/**
	 * Constructor. Registers the JCE provider named by the system property
	 * "JCEProvider", if set.
	 *
	 * @param algorithmName
	 */
	public CipherTool(String algorithmName) {
		// The constructor stores the name without checking validAlgorithms; only setAlgorithm
		// checks it.
		ed = new Encdec();
		algorithm = algorithmName;

		// The provider is registered JVM-wide on every construction; re-adding an installed
		// provider does nothing, and a class that fails to load, instantiate or cast is skipped
		// silently.
		String provider = System.getProperty("JCEProvider", null);
		if ((provider != null) && (provider.length() > 0)) {
			try {
				Class<?> clazz = Class.forName(provider);
				Security.addProvider((Provider) clazz.newInstance());
			} catch (Exception ignore) { //NOSONAR
			}
		}
	}

	/**
	 * @param encryptee
	 * @return
	 */
	public String encrypt(String encryptee) {

		return ed.encrypt(algorithm, encryptee, null);
	}

	/**
	 * @param decryptee
	 * @return
	 */
	public String decrypt(String decryptee) {

		return ed.decrypt(algorithm, decryptee, null);

	}

	/**
	 * Sets the algorithm; null selects DES.
	 *
	 * @param algorithmName
	 * @return false if the algorithm is not supported
	 */
	@Override
	public boolean setAlgorithm(String algorithmName) {
		// null resets to DES rather than being rejected.
		if (algorithmName == null) {
			algorithm = "DES";
			return true;
		}
		// On rejection the current algorithm is kept.
		if (!validAlgorithms.contains(algorithmName)) {
			return false;
		} else {
			algorithm = algorithmName;
			return true;
		}
	}

	/**
	 * @param encryptee
	 * @param resultFile
	 * @return
	 */
	public boolean encryptFile(String encryptee, String resultFile) {
		return ed.encryptFile(algorithm, encryptee, resultFile, null);
	}

	/**
	 * @param decryptee
	 * @return the text, or null when the file cannot be decrypted
	 */
	public String decryptFile(String decryptee) {
		// Bytes are turned into text with the platform default charset.
		byte[] plainText = ed.decryptFile(algorithm, decryptee, null);
		return plainText == null ? null : new String(plainText);
	}

}
