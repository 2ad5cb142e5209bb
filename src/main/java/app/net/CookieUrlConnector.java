package app.net;

import android.content.Context;
import android.net.Uri;

import d.g.a.b.m.a_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 处理添加Cookie
 */
public class CookieUrlConnector extends a_2 {

	public CookieUrlConnector(Context context) {
		super(context);
	}

	@Override
	public HttpURLConnection b(String url, Object param) throws IOException {
		String encodeUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");

		HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl).openConnection();
		conn.setConnectTimeout(b);
		conn.setReadTimeout(c);
		@SuppressWarnings("unchecked")
		Map<String, String> cookies = (Map<String, String>) param;

		StringBuilder cookieBuilder = new StringBuilder();
		for (String key : cookies.keySet()) {
			cookieBuilder.append(String.format("%s=%s;", key, cookies.get(key)));
		}
		conn.setRequestProperty("Cookie", cookieBuilder.toString());
		return conn;
	}
}
