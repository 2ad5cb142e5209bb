/*
 * Wraps commons-codec Base64 and converts between text and bytes with the GBK charset, so
 * Md5Util's keys and hashes use the same bytes on both sides; encode and decode pass raw bytes
 * straight through.
 */
package app.codec;

import org.apache.commons.codec.binary.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {
	public static String encode(byte[] params) {
		return Base64.encodeBase64String(params);
	}
	
	public static String decodeToString(String params) {
		byte[] bytes = Base64.decodeBase64(params);
		try {
			return new String(bytes, "GBK");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalAccessError("BASE64解密失败!");
		}
	}
	
	public static String encodeString(String params) {
		try {
			return Base64.encodeBase64String(params.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalAccessError("BASE64加密失败!");
		}
	}
	
	public static byte[] decode(String params) {
		return Base64.decodeBase64(params);
	}
}
