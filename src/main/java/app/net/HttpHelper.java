/*
 * Sends GET and POST requests through one shared xUtils client that is created on first use; each
 * URL goes through AppConfig.resolve before sending, and POST maps become GBK-encoded body
 * parameters.
 */
package app.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import app.data.AppConfig;

import java.util.Map;
import java.util.Set;

/**
 * XUtils框架的Http工具类
 */
public class HttpHelper extends HttpUtils {

    public static HttpHelper instance;

    /**
     * Creates the shared client only while instance is null, so later calls reuse its settings.
     */
    public static HttpUtils getClient() {
        if (instance == null) {
            instance = new HttpHelper();
            // 1000 * 60 ms gives a one-minute timeout.
            instance.configTimeout(1000 * 60);
            instance.configResponseTextCharset("gbk");
        }
        return instance;
    }

    public static <T> HttpHandler<T> get(String url, RequestCallBack<T> cb) {
        String requestText = "请求 GET: " + url;
        return getClient().send(HttpRequest.HttpMethod.GET, AppConfig.resolve(url), cb);
    }

    public static <T> HttpHandler<T> post(String url, Map<String, Object> params, RequestCallBack<T> cb) {
        String requestText = "请求 POST: " + url;
        String paramsText = "POST 参数: " + (params == null ? "null" : params.toString());
        // The body is encoded in GBK to match the GBK response charset.
        RequestParams rps = new RequestParams("GBK");
        rps.addHeader("Accept-Language", "zh-CN,zh;q=0.8");
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // Each value is sent as its toString(); a null value throws NullPointerException.
                rps.addBodyParameter(key, params.get(key).toString());
            }
        }
        return getClient().send(HttpRequest.HttpMethod.POST, AppConfig.resolve(url), rps, cb);
    }
}
