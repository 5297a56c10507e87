/*
 * Decrypts AES/CBC/PKCS5Padding data into a string, either from a byte array or after reading a
 * whole stream into memory. The key is the key string's bytes in the platform default charset, and
 * the IV is a fixed 16-byte array.
 */
package com.dd544.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
	public static String readDecryptedStream(InputStream is,String key) throws IOException{
		BufferedInputStream bis = new BufferedInputStream(is,8192);
		ByteArrayOutputStream baos = new  ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int byteCount;
		// Copies the stream in 1 KB chunks until read returns -1. The whole ciphertext must be in
		// memory because doFinal decrypts it in one call.
		while ((byteCount = bis.read(buffer)) != -1) {
			baos.write(buffer, 0, byteCount);
		}
	    String text = AesDecryptor.decrypt(baos.toByteArray(), key);
		bis.close();
		baos.close();
		return text;
	}
	
	public static String decrypt(byte[] bytes, String key) {
		byte[] ivBytes = new byte[16];
		IvParameterSpec iv;
		SecretKeySpec skeySpec;
		Cipher cipher;
		String result = "";
		// Any failure, such as a key not 16, 24 or 32 bytes long or bad padding, is printed and
		// yields the empty string.
		try {
			iv = new IvParameterSpec(ivBytes);
			skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] original = cipher.doFinal(bytes);
			result = new String(original);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
