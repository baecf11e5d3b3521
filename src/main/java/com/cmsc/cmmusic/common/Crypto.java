/*
 * Encrypts the transfer password. The UTF-8 key's MD5 digest is 16 bytes, so the cipher runs as
 * AES-128 in ECB mode with PKCS5 padding, and NO_WRAP keeps the Base64 output on a single line.
 */
package com.cmsc.cmmusic.common;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：AES，密钥为 key 的 MD5，结果 Base64
 */
final class Crypto {

	static String encrypt(String plain, String key) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
