/*
 * A lazily created singleton that turns an HttpRequest2 into one HttpURLConnection exchange. It
 * returns an HttpResponse instead of throwing for any Exception: on success the response holds the
 * status, headers and whole body in memory, and on failure the exception is in error. Every
 * address goes through resolve, which may swap in a local server, and then through escape.
 * configure must run before execute for a timeout other than the 30 s default.
 */
package app.httpdns;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.net.http.HttpRequest2;
import app.net.http.HttpResponse;

/**
 * The location service's transport: sends a request over HTTP and reads the answer. Its timeout
 * follows the service's longest wait (configure). The system property "loc.server" (for example
 * http://127.0.0.1:8090) replaces the scheme, host and port of every address, so that the
 * service's servers can be pointed at this machine.
 */
public class LocationRouterFactory {
    private static volatile LocationRouterFactory instance;

    public final Context context;
    public volatile int timeoutMs = 30000;
    public volatile boolean priority;
    public volatile int mode = 1;

    public LocationRouterFactory(Context context) {
        this.context = context;
    }

    public static LocationRouterFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationRouterFactory.class) {
                if (instance == null) {
                    // The first caller's context decides; later calls ignore their argument.
                    // Storing the application context keeps the singleton from holding on to a
                    // shorter-lived context.
                    instance = new LocationRouterFactory(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** maxIntervalMs bounds the wait for an answer; mode 2 asks for English answers. */
    public void configure(long maxIntervalMs, boolean anyPriority, int mode) {
        // Clamped to 1 to 30 s: 500 gives 1000, 8000 stays 8000, and 60000 gives 30000. The clamp
        // also keeps the int cast in range.
        this.timeoutMs = (int) Math.max(1000L, Math.min(maxIntervalMs, 30000L));
        this.priority = anyPriority;
        this.mode = mode;
    }

    public static String resolve(String url) {
        String server = System.getProperty("loc.server");
        if (server == null || server.isEmpty() || url == null) {
            return escape(url);
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return escape(server + (path < 0 ? "" : url.substring(path)));
    }

    /**
     * Characters an address may not hold (the cloud-config request's JSON "module" parameter:
     * quotes and braces) percent-encoded as the device's HTTP stack sends them; escapes stay.
     */
    public static String escape(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            // Masking with 0xff turns Java's signed bytes into 0 to 255, so non-ASCII UTF-8 bytes
            // (128 to 255) fall into the encoded branch.
            int c = b & 0xff;
            if (c > ' ' && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                out.append((char) c);
            } else {
                // Each byte becomes two upper-case hex digits: '{' (0x7B) becomes "%7B" and a
                // space becomes "%20". '%' itself is kept, so an address that is already escaped
                // is not escaped twice.
                out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        }
        return out.toString();
    }

    public HttpResponse execute(HttpRequest2 request) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection connection = null;
        try {
            // A null address from resolve makes new URL throw, and that lands in the catch like
            // any other failure.
            connection = (HttpURLConnection) new URL(resolve(request.url)).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // With a body the method becomes POST; without one, HttpURLConnection defaults to GET.
            // setDoOutput has to come before getOutputStream.
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body);
                }
            }
            response.statusCode = connection.getResponseCode();
            response.headers = connection.getHeaderFields();
            // Error statuses carry their body on the error stream, which can be null, hence the
            // null check below.
            InputStream in = response.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    // Reads until read returns -1, so the full body is held in memory before the
                    // response is filled.
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            response.data = body.toByteArray();
            response.content = new ByteArrayInputStream(response.data);
            response.bodyLength = response.data.length;
        } catch (Exception e) {
            // data, content and bodyLength are left as HttpResponse starts them, so callers tell a
            // failure by a non-null error.
            response.error = e;
        } finally {
            if (connection != null) {
                // Runs on both success and failure, releasing the connection once the body has
                // been read in full.
                connection.disconnect();
            }
        }
        return response;
    }

    /** No answer is kept between requests here, so a cached request goes out as any other. */
    public HttpResponse executeCached(HttpRequest2 request) {
        return execute(request);
    }
}
