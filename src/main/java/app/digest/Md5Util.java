/*
 * Produces request signatures. The content plus a decoded key is hashed with MD5 over its GBK
 * bytes and written as 32 lowercase hex characters, and that hex text is then Base64-encoded.
 */
package app.digest;

import app.codec.Base64Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
		'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static final String md5Hex(String content)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		byte[] bytes = content.getBytes("GBK");
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(bytes);
		byte[] digest = md.digest();

		int j = digest.length;
		char str[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte byte0 = digest[i];
			// The mask is needed because the byte is sign-extended: for 0xAB, >>> 4 gives
			// 0x0FFFFFFA and & 0xf gives 0xA, so the pair written is 'a','b'.
			str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
			str[k++] = HEX_DIGITS[byte0 & 0xf];
		}
		return new String(str);
	}

	// the key arrives Base64-encoded and is appended in plain text before hashing
	public static String signWithKey(String content, String b64key) {
		content += "&md5Key=" + Base64Util.decodeToString(b64key);
		try {
			return Base64Util.encodeString(md5Hex(content).toLowerCase());
		} catch (Exception e) {
			// Any failure in decoding, encoding or the digest lookup ends up here as this one
			// error.
			throw new IllegalAccessError("MAC摘要生成失败!");
		}
	}
}
