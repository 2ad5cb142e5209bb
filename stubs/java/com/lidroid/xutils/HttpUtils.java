// Stand-in for lidroid xUtils 2 (com.lidroid.xutils, not served by Maven Central): only the members this project calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.CoreConnectionPNames;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP client: one DefaultHttpClient (with its cookie store) per instance. Requests run on worker
 * threads; callbacks arrive on the main thread, onStart before the request is sent.
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private final DefaultHttpClient httpClient;
    private String responseTextCharset = "UTF-8";

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager();
        connectionManager.setDefaultMaxPerRoute(3);
        httpClient = new DefaultHttpClient(connectionManager);
        configTimeout(connTimeout);
    }

    /** Connect and read timeout in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        // This also sets the socket read timeout. In xUtils, configTimeout sets only the
        // connection timeouts, and the read timeout has its own configSoTimeout.
        httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
        httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
        return this;
    }

    /** Charset used to decode text responses. */
    public HttpUtils configResponseTextCharset(String charset) {
        this.responseTextCharset = charset;
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(count, false));
        return this;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callback) {
        return send(method, url, null, callback);
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callback) {
        // Every GET goes to the network here. xUtils' HttpUtils by default answers a repeated GET
        // text request from its in-memory cache for 60 seconds.
        return start(new HttpHandler<T>(httpClient, method, url, params, responseTextCharset, null, callback), callback);
    }

    /** Downloads url into the file at target; onLoading reports the progress. */
    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return start(new HttpHandler<File>(httpClient, HttpMethod.GET, url, null, null, target, callback), callback);
    }

    private <T> HttpHandler<T> start(final HttpHandler<T> handler, final RequestCallBack<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                EXECUTOR.execute(handler);
            }
        });
        return handler;
    }
}
