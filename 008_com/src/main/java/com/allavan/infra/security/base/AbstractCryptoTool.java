package com.allavan.infra.security.base;

import com.peldelia.ext.infra.security.BASE64Decoder;
import com.peldelia.ext.infra.security.BASE64Encoder;

/**
 * Base class giving the crypto tools Base64 helpers plus algorithm and charset setters.
 */
public abstract class AbstractCryptoTool {

	private String charset = null;

	private String algorithm = null;

	/**
	 * Creates a new AbstractCryptoTool object.
	 */
	public AbstractCryptoTool() {
	}

	/**
	 * Encode the binary string. Return of string containing characters in the
	 * Base64 alphabet.
	 *
	 * @param data
	 * @return
	 */
	public String encode(byte[] data) {
		// A new encoder is made on each call, so instances share no codec state.
		BASE64Encoder encoder = new BASE64Encoder();
		String ciphertext = encoder.encode(data);
		return ciphertext;
	}

	/**
	 * Decode the encoded expression. Return of the original sequence of bytes.
	 *
	 * @param data
	 * @return
	 */
	public byte[] decode(String data) {
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] decodebyte = decoder.decodeBuffer(data);
		return decodebyte;
	}

	/**
	 * @param algorithmName
	 * @return
	 */
	abstract public boolean setAlgorithm(String algorithmName);

	/**
	 * @param aCharSetName
	 * @return
	 */
	public boolean setCharSet(String aCharSetName) {
		// Always returns true; the name is stored without validation.
		charset = aCharSetName;
		return true;
	}

}
