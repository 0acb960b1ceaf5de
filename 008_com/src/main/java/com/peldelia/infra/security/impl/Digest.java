/*
 * Hashes a UTF-8 string with a JDK MessageDigest algorithm and carries the hash as Base64 text.
 * generateDigest produces that text, and verifyDigest recomputes the hash and compares it with the
 * decoded text. Both methods use MD5 when the algorithm is null.
 */
package com.peldelia.infra.security.impl;

import com.peldelia.ext.infra.security.BASE64Decoder;
import com.peldelia.ext.infra.security.BASE64Encoder;
import com.peldelia.ext.infra.security.SecurityRuntimeException;

import java.security.MessageDigest;

/**
 * 用于信息的摘要生成,以及摘要验证。支持使用 JDK的所有摘要算法。默认算法为：MD5
 */
public class Digest {

	/**
	 * 生成摘要字符串
	 * 
	 * @param msg
	 *            待摘要信息
	 * @param algorithm
	 *            摘要算法
	 * @return 返回摘要的base64串
	 */
	public String generateDigest(String msg, String algorithm) {
		// An unknown algorithm name makes getInstance throw, and the catch below turns that into
		// the message-only SecurityRuntimeException.
		if (algorithm == null) {
			algorithm = "MD5";
		}
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(msg.getBytes("UTF8"));

			// 生成摘要
			byte[] digest = md.digest();
			// / 对二进制进行base64编码
			BASE64Encoder encoder = new BASE64Encoder();
			return encoder.encode(digest);

		} catch (Exception e) {
			throw new SecurityRuntimeException("generate digest error.");
		}
	}

	/**
	 * 判断摘要字符串是否与原始字符串的摘要相同。
	 * 
	 * @param msg
	 *            原始消息
	 * @param digested
	 *            摘要的base64串
	 * @param algorithm
	 *            摘要算法
	 * 
	 * @return 验证结果。如果成功则返回true。
	 */
	public boolean verifyDigest(String msg, String digested, String algorithm) {
		if (algorithm == null) {
			algorithm = "MD5";
		}
		try {
			BASE64Decoder decoder = new BASE64Decoder();
			byte[] signedData = msg.getBytes("UTF8");
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(signedData);
			byte[] digest = md.digest();
			// 对比生成的摘要与 digested 解码后的字节。
			return MessageDigest.isEqual(digest, decoder.decodeBuffer(digested));
		} catch (Exception e) {
			// Any failure, such as an unknown algorithm or a null msg, is rethrown unchecked with
			// the original exception kept as its cause.
			throw new RuntimeException("digest fail", e);
		}
	}
}
