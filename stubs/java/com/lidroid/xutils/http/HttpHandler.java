// Stand-in for lidroid xUtils 2 (com.lidroid.xutils, not served by Maven Central): only the members this project calls.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One request, run on a worker thread. The response is decoded as text in the given charset, or
 * written to the target file for a download; the outcome goes to the callback on the main thread.
 */
public class HttpHandler<T> implements Runnable {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpClient client;
    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String responseCharset;
    private final String targetPath;
    private final RequestCallBack<T> callback;

    /** targetPath null: text request decoded with responseCharset; otherwise a download to that file. */
    public HttpHandler(HttpClient client, HttpMethod method, String url, RequestParams params,
                       String responseCharset, String targetPath, RequestCallBack<T> callback) {
        this.client = client;
        this.method = method;
        this.url = url;
        this.params = params;
        this.responseCharset = responseCharset;
        this.targetPath = targetPath;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        HttpRequestBase request = null;
        try {
            request = method == HttpMethod.POST ? new HttpPost(url) : new HttpGet(url);
            if (params != null) {
                for (NameValuePair header : params.getHeaders()) {
                    request.addHeader(header.getName(), header.getValue());
                }
                if (request instanceof HttpPost) {
                    ((HttpPost) request).setEntity(
                            new UrlEncodedFormEntity(params.getBodyParams(), params.getCharset()));
                }
            }
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (status < 200 || status >= 300) {
                EntityUtils.consumeQuietly(entity);
                String reason = response.getStatusLine().getReasonPhrase();
                deliverFailure(new HttpException(status, reason), reason);
                return;
            }
            Object result;
            if (targetPath == null) {
                result = entity == null ? "" : new String(EntityUtils.toByteArray(entity), responseCharset);
            } else {
                result = download(entity);
            }
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(info);
                }
            });
        } catch (Exception e) {
            if (request != null) {
                request.abort();
            }
            deliverFailure(new HttpException(e), e.getMessage());
        }
    }

    private File download(HttpEntity entity) throws Exception {
        File file = new File(targetPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        final long total = entity == null ? 0 : entity.getContentLength();
        long current = 0;
        long lastReport = 0;
        OutputStream out = new FileOutputStream(file);
        try {
            if (entity != null) {
                InputStream in = entity.getContent();
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        long now = SystemClock.uptimeMillis();
                        // Progress is posted at most every 200 ms, plus once when the count
                        // reaches the content length. xUtils' RequestCallBack reports at a default
                        // rate of 1000 ms.
                        if (current == total || now - lastReport >= 200) {
                            lastReport = now;
                            final long done = current;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoading(total, done, false);
                                }
                            });
                        }
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
        return file;
    }

    private void deliverFailure(final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, msg);
            }
        });
    }
}
