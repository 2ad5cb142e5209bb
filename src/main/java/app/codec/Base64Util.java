package app.codec;

import f.a.a.a.e.a_2;

import java.io.UnsupportedEncodingException;

public class Base64Util {
	public static String encode(byte[] params) {
		return a_2.e(params);
	}
	
	public static String decodeToString(String params) {
		byte[] bytes = a_2.b(params);
		try {
			return new String(bytes, "GBK");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalAccessError("BASE64解密失败!");
		}
	}
	
	public static String encodeString(String params) {
		try {
			return a_2.e(params.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalAccessError("BASE64加密失败!");
		}
	}
	
	public static byte[] decode(String params) {
		return a_2.b(params);
	}
}
