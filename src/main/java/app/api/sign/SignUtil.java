/*
 * Builds signing strings for vehicle and cast-number requests as key=value pairs joined by &, then
 * signs them through Md5Util.signWithKey with a Base64-encoded key. The field order is part of the
 * signed text, so reordering the appends changes every signature.
 */
package app.api.sign;

import app.digest.Md5Util;

import java.text.DecimalFormat;

public class SignUtil {
	// a formatter is created here but never kept or used
	static {
		new DecimalFormat("#.00");
	}

	/**
	 * A null params returns an empty signature without hashing; the key is not checked here.
	 */
	public static final String sign(String params, String key) {
		if (params == null) {
			return "";
		}
		return Md5Util.signWithKey(params, key);
	}

	/**
	 * Null arguments are appended as the text "null" by StringBuilder, so they are signed rather
	 * than rejected.
	 */
	public static final String signVehicle(String numType, String num, String engineCode, String agentNo, String key) {
		StringBuilder input = new StringBuilder();
		input.append("vehStyle=").append(numType);
		input.append("&vehNum=").append(num);
		input.append("&vehNumKey=").append(engineCode);
		input.append("&loginNo=").append(agentNo);
		return sign(input.toString(), key);
	}

	public static final String signCastNo(String code1, String code2, String code3, String code4, String code5,
			String agentNo, String key) {
		StringBuilder input = new StringBuilder();
		input.append("castNo1=").append(code1);
		input.append("&castNo2=").append(code2);
		input.append("&castNo3=").append(code3);
		input.append("&castNo4=").append(code4);
		input.append("&castNo5=").append(code5);
		input.append("&loginNo=").append(agentNo);
		return sign(input.toString(), key);
	}
}
