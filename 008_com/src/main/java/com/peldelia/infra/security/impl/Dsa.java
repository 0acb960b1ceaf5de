/*
 * Checks a SHA1withDSA signature over a UTF-8 string against a DSA public key built into the code.
 * It reports the outcome only as a boolean and never throws. The signature arrives as Base64, and
 * the key is decoded again on every call.
 */
package com.peldelia.infra.security.impl;

import com.peldelia.ext.infra.security.BASE64Decoder;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class Dsa {

	/** 公钥 */
	public static final int PUBLICKEY = 1;

	/** 私钥 */
	public static final int PRIVATEKEY = 2;

	/**
	 * 使用内置的 DSA 公钥验证签名。
	 * 
	 * @param data
	 *            原始数据
	 * @param signed
	 *            签名的base64串
	 * @return 签名有效则返回true，否则返回false
	 */
	public boolean verifySign(String data, String signed) {
		try {
			BASE64Decoder decoder = new BASE64Decoder();
			/* 签名的字节流 */
			byte[] signedData = decoder.decodeBuffer(signed);

			// Base64 of an X.509 public key encoding, which the X509EncodedKeySpec below needs; it
			// is split across lines only for length.
			String pubkey = "MIIBuDCCASwGByqGSM44BAEwggEfAoGBAP1/U4EddRIpUt9KnC7s5Of2EbdSPO9EAMMeP4C2USZpRV1AIlH7WT2NWPq/xfW6MPbLm1Vs14E7gB00b/JmYLdrmVClpJ+f6AR7"
					+ "ECLCT7up1/63xhv4O1fnxqimFQ8E+4P208UewwI1VBNaFpEy9nXzrith1yrv8iIDGZ3RSAHHAhUAl2BQjxUjC8yykrmCouuEC/BYHPUCgYEA9+GghdabPd7LvKtcNrhXuXmUr7v"
					+ "6OuqC+VdMCz0HgmdRWVeOutRZT+ZxBxCBgLRJFnEj6EwoFhO3zwkyjMim4TwWeotUfI0o4KOuHiuzpnWRbqN/C/ohNWLx+2J6ASQ7zKTxvqhRkImog9/hWuWfBpKLZl6Ae1Ul"
					+ "ZAFMO/7PSSoDgYUAAoGBAJQ7Rcym2cHQykOEm1GkT/ecDc5XGQE7U3FJo+UGkUxdBeEJLcHIxQnVR7ZGnXTFA9d4UIim7gkZY01K6xgOj0IwZFXjgR7uhoUSdLrkkIsQcI6"
					+ "30A6q5bsf3iAPD9C4tXBKfEuGBDG0Crq65GbLzKKDggzmsD1noyS5uvHyOaEA";

			byte[] keyBytes = decoder.decodeBuffer(pubkey);

			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("DSA");
			PublicKey publicKey = keyFactory.generatePublic(keySpec);

			Signature sign = Signature.getInstance("SHA1WithDSA");
			sign.initVerify(publicKey);
			// The data is verified as UTF-8 bytes, so the signature must have been made over the
			// same encoding.
			sign.update(data.getBytes("UTF8"));// 待验证的字符串. String data.
			// 验证签名
			if (!sign.verify(signedData)) {
				return false;
			} else {
				return true;
			}
		} catch (Exception ignore) {
			// Any exception, such as a null argument or a badly encoded signature, counts as an
			// invalid signature.
			return false;
		}
	}
}
