/*
 * Encrypts and decrypts UTF-8 strings with AES keyed by a seed string. cipher hashes the seed and
 * keeps the first 16 bytes, so decrypt only recovers the text when given the same seed, and the
 * lowercase hex that encrypt writes is exactly what decrypt parses back.
 */
package com.example.testsocket;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// AES 加密、解密:密钥由种子串的 SHA-256 摘要取前 16 字节,密文以十六进制保存
public class AESEncryptor {
	public static String encrypt(String seed, String text) throws Exception {
		byte[] enc = cipher(Cipher.ENCRYPT_MODE, seed).doFinal(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(enc.length * 2);
		// Masking with 0xff keeps negative bytes at two digits, e.g. -1 becomes "ff" rather than a
		// sign-extended value.
		for (byte b : enc)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	public static String decrypt(String seed, String text) throws Exception {
		// Two hex digits per byte: 32 characters give 16 bytes, and an odd trailing digit is
		// dropped by the integer division.
		byte[] enc = new byte[text.length() / 2];
		for (int i = 0; i < enc.length; i++)
			enc[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
		return new String(cipher(Cipher.DECRYPT_MODE, seed).doFinal(enc), "UTF-8");
	}

	private static Cipher cipher(int mode, String seed) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
		return c;
	}
}
