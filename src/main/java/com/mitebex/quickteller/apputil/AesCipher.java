/*
 * Keeps one lazily created instance that derives an AES key from MFAApplication.getEncryptionKey()
 * and holds a CBC/PKCS5 encryptor and decryptor built with the same key and IV. As a result,
 * decrypt reverses encrypt for Base64 strings. Static helpers return lowercase hex MD5 and SHA-1
 * digests, and signParams hashes parameters after sorting them by key.
 */
package com.mitebex.quickteller.apputil;

import android.util.Base64;

import com.mitebex.quickteller.mfaandroid.MFAApplication;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	private static byte[] iv = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private Cipher encryptor;
	private Cipher decryptor;
	private static  AesCipher instance;
	private AesCipher() throws Exception {
		String key = MFAApplication.getEncryptionKey();
		init(key);
	}

	public static AesCipher getInstance() throws Exception {
			if (instance == null) {
				instance = new AesCipher();
			}
			return instance;
		}


	private static String toHex(byte[] buf) {
		StringBuilder strbuf = new StringBuilder();
		for (byte b : buf) {
			// The byte is sign-extended to int, and the mask keeps only the high nibble, so 0xAF
			// gives 10 and then 15, printed as "af".
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				strbuf.append((halfbyte >= 0) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return strbuf.toString();
	}

	public static String sha1Hex(String s) throws NoSuchAlgorithmException {
		MessageDigest md;
		md = MessageDigest.getInstance("SHA1");
		byte[] sha1hash = md.digest(s.getBytes());
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < sha1hash.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) drops the first, keeping a
			// leading zero: 0x0a becomes "10a" and then "0a".
			hexString.append(Integer.toString((sha1hash[i] & 0xff) + 0x100, 16).substring(1));
		}
		return hexString.toString();
	}

	private void init(String key) throws UnsupportedEncodingException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, InvalidKeyException {

		// the AES key is the first 16 hex characters of the key's MD5
		String hexString = md5Hex(key);
		String appKey = hexString.substring(0, 16);

		// Sixteen hex characters encode to 16 UTF-8 bytes, which gives an AES-128 key.
		SecretKeySpec secretKey = new SecretKeySpec(appKey.getBytes("UTF-8"), "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(iv);

		// doFinal returns each cipher to its initialised state, so one instance can serve repeated
		// encrypt and decrypt calls.
		encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
		encryptor.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

		decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
		decryptor.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

	}

	/**
	 * Encrypt the input string
	 * 
	 * @param text
	 *            input string
	 * @return the Base64-encoded ciphertext
	 * @throws Exception
	 *             if the underlying cipher throws an exception
	 */
	public String encrypt(final String text) throws Exception {
 		byte[] plainBytes =  text.getBytes("UTF8");
 		byte[] encryptedBytes = encryptBytes(plainBytes);
		// DEFAULT inserts line breaks into long output; decrypt decodes with the same flag, which
		// accepts them.
		return Base64.encodeToString(encryptedBytes, android.util.Base64.DEFAULT);
	}

	/**
	 * Decrypt the input String
	 * 
	 * @param text
	 *            input string
	 * @return the trimmed plaintext
	 * @throws Exception
	 *             if the underlying cipher throws an exception
	 */
	public String decrypt(final String text) throws Exception {
		byte[] bytes = Base64.decode(text, Base64.DEFAULT);
		bytes = decryptBytes(bytes);
		// trim also removes whitespace that was part of the original plaintext, so such text does
		// not round-trip exactly.
		return (new String(bytes, "UTF8")).trim();
	}

	public byte[] encryptBytes(final byte[] input) throws Exception {
 		return encryptor.doFinal(input);
	}

	public static String md5Hex(String s) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest md;
		md = MessageDigest.getInstance("MD5");
		byte[] md5hash;
		// ISO-8859-1 gives one byte per character, so s.length() matches the byte count;
		// characters outside that set are encoded as '?'.
		md.update(s.getBytes("iso-8859-1"), 0, s.length());
		md5hash = md.digest();
		return toHex(md5hash);
	}

	public byte[] decryptBytes(final byte[] input) throws Exception {
 		return decryptor.doFinal(input);
	}

	public static String signParams(Map<String, String> params)
			throws NoSuchAlgorithmException {
		StringBuilder paramString = new StringBuilder();
		// The TreeMap orders entries by key, so the same parameters always produce the same
		// string. Pairs are joined with no separator, so {b=2, a=1} becomes "a=1b=2" before
		// hashing.
		Map<String, String> sortedParam = new TreeMap<String, String>(params);
		for (Map.Entry<String, String> entry : sortedParam.entrySet()) {
			paramString.append(entry.getKey() + "=" + entry.getValue());
		}
		return AesCipher.sha1Hex(paramString.toString());
	}
}
