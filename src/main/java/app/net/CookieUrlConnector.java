/*
 * Image downloader for Universal Image Loader that opens each connection with the base class
 * timeouts and a Cookie header built from the extra object passed with the request.
 */
package app.net;

import android.content.Context;
import android.net.Uri;

import app.data.AppConfig;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 处理添加Cookie
 */
public class CookieUrlConnector extends BaseImageDownloader {

	public CookieUrlConnector(Context context) {
		super(context);
	}

	@Override
	public HttpURLConnection createConnection(String url, Object param) throws IOException {
		// Characters in the allowed list, including % and URL separators, are left as they are so
		// existing escapes and query structure survive, while others such as spaces are
		// percent-encoded.
		String encodeUrl = Uri.encode(AppConfig.resolve(url), "@#&=*+-_.,:!?()/~'%");

		HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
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
