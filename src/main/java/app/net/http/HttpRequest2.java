/*
 * Describes one outgoing request as mutable fields (URL, body, headers, priority, retries and a
 * cache flag) for an HttpClient to execute. Static helpers build client identity strings that are
 * sent as encoded headers.
 */
package app.net.http;

import gnss.engine.Codec;
import app.header.HeaderConfig;
import d.a.c.o.util.LocationStrings;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest2 {
    public byte[] body;
    public boolean cacheEnabled = true;
    public Map<String, String> headers = new HashMap<>();
    public int priority;
    public int retries;
    public String url;

    public static String getClientVersion() {
        // Product version and version name joined by "*".
        return HeaderConfig.getProductVersion() + "*" + HeaderConfig.getVersionName();
    }

    public static String getProductKey() {
        return "lc_" + ((int) HeaderConfig.getPlatform());
    }

    public void addSecurityHeaders() {
        // Both values are the string's bytes passed through Codec.encode with mode 2. The source
        // key is "lc_" followed by the platform code as an int.
        this.headers.put("aps_c_src", Codec.encode(getProductKey().getBytes(), 2));
        this.headers.put("aps_c_key", Codec.encode(getClientVersion().getBytes(), 2));
    }

    /**
     * Entries with an empty key or value are skipped. A later call with the same key replaces the
     * earlier value.
     */
    public void addHeader(String key, String value) {
        if (!LocationStrings.isEmpty(key) && !LocationStrings.isEmpty(value)) {
            this.headers.put(key, value);
        }
    }
}
