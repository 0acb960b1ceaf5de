/*
 * Exercises CipherTool, DigestTool and VerifyTool: string and file encryption round trips, refusal
 * of unknown algorithms, fixed digests, signature checks that fail quietly, and Base64 wrapping.
 * Temporary files come from a JUnit folder that is removed after each test.
 */
package com.allavan.infra.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Encryption, digest, signature check and Base64.
 */
public class CryptoToolsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void encryptAndDecryptStringAndFile() throws Exception {
		CipherTool tool = new CipherTool();
		// Non-Latin characters check that the round trip keeps text beyond ASCII.
		String secret = "订单 4711: pay 100 EUR";
		String cipherText = tool.encrypt(secret);
		assertNotEquals(secret, cipherText);
		assertEquals(secret, tool.decrypt(cipherText));

		File plain = folder.newFile("plain.txt");
		FileOutputStream out = new FileOutputStream(plain);
		out.write("line one\nline two\n".getBytes("UTF-8"));
		out.close();
		File encrypted = new File(folder.getRoot(), "plain.des");
		assertTrue(tool.encryptFile(plain.getPath(), encrypted.getPath()));
		// Reading the raw bytes as ISO-8859-1 maps each byte to one character, so a search for the
		// plain line works on binary ciphertext.
		assertFalse(new String(Files.readAllBytes(encrypted.toPath()), "ISO-8859-1").contains("line one"));
		assertEquals("line one\nline two\n", tool.decryptFile(encrypted.getPath()));
		// a file that is no ciphertext gives null
		assertNull(tool.decryptFile(plain.getPath()));
	}

	@Test
	public void cipherRules() {
		CipherTool tool = new CipherTool();
		// An unknown algorithm name returns false rather than throwing.
		assertFalse(tool.setAlgorithm("ROT13"));
		assertTrue(tool.setAlgorithm("Blowfish"));
		assertEquals("abc", tool.decrypt(tool.encrypt("abc")));
		// a text that is no ciphertext of this key gives null, not an exception
		assertNull(new CipherTool().decrypt("bm90IGVuY3J5cHRlZA=="));
	}

	@Test
	public void digestMakesAndChecks() {
		DigestTool tool = new DigestTool();
		String digest = tool.digest("hello");
		// The default digest equals the MD5 one, as asserted below: 16 bytes give 24 Base64
		// characters, the last two padding.
		assertEquals("XUFAKrxLKna5cZ2REBfFkg==", digest);
		assertTrue(tool.isEqual("hello", digest));
		assertFalse(tool.isEqual("hello!", digest));
		assertEquals(tool.digest("hello"), new DigestTool("MD5").digest("hello"));
		// SHA-1 gives 20 bytes, which Base64 writes as seven four-character groups, 28 characters.
		assertEquals(28, new DigestTool("SHA-1").digest("hello").length());
	}

	@Test
	public void verifyRefusesWhatTheEmbeddedKeyDidNotSign() {
		VerifyTool tool = new VerifyTool();
		// The algorithm name is accepted in lower case.
		assertTrue(tool.setAlgorithm("dsa"));
		// a well-formed DSA signature (DER sequence of two integers) made by another key
		String foreign = new VerifyTool().encode(new byte[] { 0x30, 0x06, 0x02, 0x01, 0x05, 0x02, 0x01, 0x07 });
		assertFalse(tool.verify("licence text", foreign));
		assertFalse(tool.verify("licence text", "%%% not base64 %%%"));
	}

	@Test
	public void base64EncodesInLinesAndDecodesThem() {
		DigestTool tool = new DigestTool();
		// 120 bytes become 160 Base64 characters, more than one line, so at least one line break
		// appears.
		byte[] data = new byte[120];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		String text = tool.encode(data);
		// lines of at most 76 characters, as sun.misc wrote them
		assertEquals(76, text.indexOf('\n'));
		assertArrayEquals(data, tool.decode(text));
		// Decoding also tolerates CRLF line ends.
		assertArrayEquals(data, tool.decode(text.replace("\n", "\r\n")));
		assertArrayEquals("Man".getBytes(), tool.decode("TWFu"));
	}
}
